package com.norvavan.born.ui.activity

/**
 * Tells the text typed into a sub-item row: the row's position and the whole text.
 */
interface onTextChangeListener {
    fun onTextChanged(pos: Int, str: String)
}
