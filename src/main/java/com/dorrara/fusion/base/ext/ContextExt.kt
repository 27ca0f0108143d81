/*
 * Adds Context shortcuts that show a short or long toast with the given text.
 */
package com.dorrara.fusion.base.ext

import android.content.Context
import android.widget.Toast

fun Context.toast(text: String){
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
fun Context.toastLong(text: String){
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
