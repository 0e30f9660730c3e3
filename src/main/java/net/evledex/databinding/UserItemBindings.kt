/*
 * Binds the user settings rows and shopping list rows to their UI models by hand. Each row finds
 * views under its root, wires a click listener in init that reads the bound variables when
 * clicked, and copies model fields into views in bind(). The avatar row loads its image from a URL
 * on an IO thread and applies it on the main thread.
 */
package net.evledex.databinding

import android.graphics.BitmapFactory
import android.view.View
import android.widget.*
import androidx.databinding.DataBindingComponent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL
import net.evledex.BR
import net.evledex.R
import net.evledex.main.ui.shoppinglist.*
import net.evledex.main.ui.user.find
import net.evledex.main.ui.user.profile.UserAvatarUiModel
import net.evledex.main.ui.user.settings.*

class UserSettingsTopSectionBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.viewModel, BR.userViewModel) {
    private val avatar = root as ImageView

    init {
        avatar.setOnClickListener { variable<UserSettingsViewModel>(BR.userViewModel)?.showAccountSettings() }
    }

    override fun bind() {
        val url = variable<UserAvatarUiModel>(BR.viewModel)?.avatarUrl
        // The URL is stored in contentDescription before the download starts. The result is
        // applied only if that field still holds the same URL, so a row rebound to another avatar
        // meanwhile is not overwritten.
        avatar.contentDescription = url
        avatar.setImageResource(R.drawable.icon_menu_profile_green)
        // fetched off the main thread; a failed download keeps the placeholder
        if (url != null) Single.fromCallable { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (avatar.contentDescription == url) avatar.setImageBitmap(it) }, {})
    }
}

class UserSettingsEmptySpaceBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0) {
    override fun bind() = Unit
}

class UserSettingsSectionTitleBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.viewModel) {
    override fun bind() {
        // title is a string resource id. With no model, the text stays as it was.
        variable<UserSettingsSectionTitleUiModel>(BR.viewModel)?.let { (root as TextView).setText(it.title) }
    }
}

class UserSettingsSectionBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.viewModel) {
    private val item get() = variable<UserSettingsSectionUiModel>(BR.viewModel)

    init {
        // The row runs the model's action if it has one; it has no view model of its own.
        root.setOnClickListener { item?.action?.invoke() }
    }

    override fun bind() {
        // With no model, the icon and title keep their previous values.
        val item = item ?: return
        root.find<ImageView>(R.id.user_icon).setImageResource(item.icon)
        root.find<TextView>(R.id.user_title).setText(item.title)
    }
}

class UserSettingsAccountSectionBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.viewModel, BR.userViewModel) {
    private val premium: Button = root.find(R.id.user_premium)
    /**
     * A null model or flag counts as inactive.
     */
    private val active get() = variable<UserSettingsAccountSectionUiModel>(BR.viewModel)?.isSubscriptionActive == true

    init {
        premium.setOnClickListener {
            val vm = variable<UserSettingsViewModel>(BR.userViewModel)
            // The label set in bind follows the same flag, so the button's text and its
            // destination always agree.
            if (active) vm?.goToPremiumScreen() else vm?.goToGetPremiumScreen()
        }
    }

    override fun bind() {
        // Here ?: return ends bind before the button is labelled when there is no model.
        root.find<TextView>(R.id.user_title).setText(variable<UserSettingsAccountSectionUiModel>(BR.viewModel)?.title ?: return)
        premium.setText(if (active) R.string.user_premium else R.string.user_getPremium)
    }
}

class ShoppingListItemBindingImpl(c: DataBindingComponent?, root: View) : SimpleBinding(c, root, 0, BR.item, BR.viewModel) {
    private val item get() = variable<ShoppingListItemUiModel>(BR.item)

    init {
        // A row click passes the item to the list view model. The checkbox only reflects bought
        // and has no listener of its own.
        root.setOnClickListener { item?.let { variable<ShoppingListViewModel>(BR.viewModel)?.onItemClicked(it) } }
    }

    override fun bind() {
        val item = item ?: return
        root.find<TextView>(R.id.user_name).text = item.name
        root.find<TextView>(R.id.user_amount).text = item.amount
        root.find<CheckBox>(R.id.user_bought).isChecked = item.bought
    }
}
