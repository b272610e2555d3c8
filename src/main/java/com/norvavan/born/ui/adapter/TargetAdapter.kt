/*
 * View-type keys that TargetExpandableAdapter maps to the target layout and the small-target
 * layout.
 */
package com.norvavan.born.ui.adapter

val TYPE_LEVEL_0 = 0

val TYPE_LEVEL_1 = 1
