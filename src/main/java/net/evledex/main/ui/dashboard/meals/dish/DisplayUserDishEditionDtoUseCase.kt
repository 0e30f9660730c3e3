package net.evledex.main.ui.dashboard.meals.dish

import javax.inject.Inject

// Only handed to DashboardViewModel (no job uses it).
class DisplayUserDishEditionDtoUseCase @Inject constructor()
