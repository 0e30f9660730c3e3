/*
 * Tells the list adapter which layout and binding variable to use for each row model type that
 * UserSettingsUiMapper produces. Avatar and account-section rows also get the view model as an
 * extra variable, so their layouts can call it. The field-less spacer row is bound under BR._all.
 */
package net.evledex.main.ui.user.settings

import me.tatarka.bindingcollectionadapter2.map
import net.evledex.BR
import net.evledex.R
import net.evledex.core.ui.ba.baseAnyBinding
import net.evledex.main.ui.user.profile.UserAvatarUiModel

fun userSettingsItemBinding(viewModel: UserSettingsViewModel) =
    baseAnyBinding<Any>()
        .map<UserAvatarUiModel> { itemBinding, _, _ ->
            itemBinding
                .set(BR.viewModel, R.layout.user_settings_top_section)
                .bindExtra(BR.userViewModel, viewModel)
        }
        .map<UserSettingsEmptySpaceUiModel>(BR._all, R.layout.user_settings_empty_space)
        .map<UserSettingsSectionTitleUiModel>(BR.viewModel, R.layout.user_settings_section_title)
        .map<UserSettingsAccountSectionUiModel> { itemBinding, _, _ ->
            itemBinding
                .set(BR.viewModel, R.layout.user_settings_account_section)
                .bindExtra(BR.userViewModel, viewModel)
        }
        .map<UserSettingsSectionUiModel>(BR.viewModel, R.layout.user_settings_section)
