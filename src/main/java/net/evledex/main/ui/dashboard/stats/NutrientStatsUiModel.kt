package net.evledex.main.ui.dashboard.stats

data class NutrientStatsUiModel(
    val label: Int,
    val leftOrExceededText: Int,
    val progressPercentage: Int,
    val progressText: String,
    val progressTextColor: Int
)
