package net.evledex.main.ui.dashboard.meals.edition

import javax.inject.Inject

// Only handed to DashboardViewModel, which calls none of them.
class DeleteMealItemUseCase @Inject constructor()

class DisplaySnackEditionDtoUseCase @Inject constructor()

class LookupCoordinator @Inject constructor()

class MealEditExtraEffects @Inject constructor()
