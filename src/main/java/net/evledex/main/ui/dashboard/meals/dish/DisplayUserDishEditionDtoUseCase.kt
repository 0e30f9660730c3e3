package net.evledex.main.ui.dashboard.meals.dish

import javax.inject.Inject

// Only handed to DashboardViewModel, which does not call it.
class DisplayUserDishEditionDtoUseCase @Inject constructor()
