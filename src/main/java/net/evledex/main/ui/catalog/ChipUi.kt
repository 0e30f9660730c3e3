package net.evledex.main.ui.catalog

/** A chip with a label (e.g. an active filter). */
data class ChipUi(val label: String)
