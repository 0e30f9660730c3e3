/*
 * Builds the pass-vendor screens and the helpers their view models use. SelectVendorFragment
 * starts its view model with the log-in or sign-up flag from its arguments and draws one button
 * per vendor. VendorSignInFragment draws one text field per InputUiModel and wires each field's
 * text and error LiveData. The free functions check the form, turn it into a VendorLoginRequest,
 * and show a vendor's own error text.
 */
package net.evledex.registration.ui.auth.evledex.vendor

import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.widget.*
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParser
import javax.inject.Inject
import net.evledex.R
import net.evledex.base.ui.setAfterTextChange
import net.evledex.core.analytics.ExceptionLogger
import net.evledex.core.auth.VendorLoginRequest
import net.evledex.core.config.Tenant
import net.evledex.main.ui.common.*
import net.evledex.registration.data.*
import net.evledex.registration.ui.RegistrationFragment
import retrofit2.HttpException

class SelectVendorFragment : RegistrationFragment(R.layout.registration_select_vendor_fragment) {
    @Inject lateinit var repository: PassVendorsRepository

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = viewModel<SelectVendorViewModel>()
        // requireArguments throws if the fragment was created without newInstance, because
        // newInstance is what stores this key.
        viewModel.start(requireArguments().getBoolean("isLogin"))
        // This runs on every view creation, so coming back to this screen reloads a vendor list
        // whose last load failed.
        repository.retryIfFailed()
        val header = view.findViewById<TextView>(R.id.registrationVendorHeader)
        viewModel.headerTextId.observe(viewLifecycleOwner) { header.setText(it) }
        val list = view.findViewById<LinearLayout>(R.id.registrationVendors)
        viewModel.items.observe(viewLifecycleOwner) { vendors ->
            list.removeAllViews()
            vendors.forEach { vendor ->
                list.addView(Button(context).apply {
                    text = vendor.name
                    setOnClickListener { viewModel.onPassVendorSelected(vendor) }
                })
            }
        }
    }

    companion object {
        fun newInstance(isLogin: Boolean) = SelectVendorFragment().apply { arguments = Bundle().apply { putBoolean("isLogin", isLogin) } }
    }
}

class VendorSignInFragment : RegistrationFragment(R.layout.registration_vendor_sign_in_fragment) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = viewModel<VendorSignInViewModel>()
        val fields = view.findViewById<LinearLayout>(R.id.registrationFields)
        viewModel.formViewData.observe(viewLifecycleOwner) { inputs ->
            fields.removeAllViews()
            inputs.forEach { input ->
                val edit = EditText(context)
                edit.setHint(input.hintResId)
                edit.inputType = input.inputType
                // Seeding the field from the LiveData keeps what was already typed when the form
                // is rebuilt.
                edit.setText(input.text.value)
                setAfterTextChange(edit, input.text)
                // A null error id clears the field's error; any other id is looked up as a string.
                input.error.observe(viewLifecycleOwner) { edit.error = it?.let { id -> getString(id) } }
                fields.addView(edit)
            }
        }
        view.findViewById<View>(R.id.registrationLogIn).setOnClickListener { viewModel.onLoginWithEmailClicked() }
    }
}

data class PassVendorUiModel(val id: Int, val name: String)

// every tenant shows a vendor the same way
fun PassVendor.mapToUiModel(tenant: Tenant? = null) = PassVendorUiModel(id, name)

sealed class InputUiModel(val hintResId: Int, val inputType: Int) {
    val text = MutableLiveData("")
    val error = MutableLiveData<Int?>()

    /**
     * Text starts as "", so a field the user never touched fails with the required-field message.
     */
    open fun validate(): Int? = if (text.value.isNullOrBlank()) R.string.registration_fieldRequired else null
}

class EmailField : InputUiModel(R.string.registration_email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
    override fun validate() = super.validate()
        ?: R.string.registration_invalidEmail.takeUnless { Patterns.EMAIL_ADDRESS.matcher(text.value!!.trim()).matches() }
}

class PasswordField : InputUiModel(R.string.registration_password, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

/** Shows each field's problem on it; true when all are valid. */
fun validateVendorFields(inputs: List<InputUiModel>?): Boolean {
    /**
     * Every field is validated rather than stopping at the first failure, so all problems show at
     * once.
     */
    inputs?.forEach { it.error.value = it.validate() }
    /**
     * A null or empty list counts as invalid.
     */
    return !inputs.isNullOrEmpty() && inputs.all { it.error.value == null }
}

/** The request from the form, or null (reported on [eventBus]) when the form lacks a field. */
fun buildLoginVendorRequest(vendor: PassVendor, inputsData: List<InputUiModel>?, eventBus: EventBus, exceptionLogger: ExceptionLogger): VendorLoginRequest? {
    val email = inputsData?.firstOrNull { it is EmailField }?.text?.value
    val password = inputsData?.firstOrNull { it is PasswordField }?.text?.value
    // Only the email is trimmed, which matches how EmailField validates it; the password is sent
    // as typed.
    if (email != null && password != null) return VendorLoginRequest(email.trim(), password)
    exceptionLogger.log(IllegalStateException("Login form of vendor ${vendor.code} lacks a field"))
    eventBus.send(ShowErrorMessage(R.string.common_errorMessage))
    return null
}

/** Shows the vendor's own message that a backend error carries ("vendorMessage"); false when it has none. */
fun tryShowingVendorDetailsMessage(throwable: Throwable, eventBus: EventBus): Boolean {
    // string() consumes the response body, so it can be read here only once. Anything other than
    // an HttpException with an error body returns false.
    val body = (throwable as? HttpException)?.response()?.errorBody()?.string() ?: return false
    // Invalid JSON, a body that is not an object, a missing key or a non-string value all throw
    // inside runCatching and end up as null.
    val message = runCatching { JsonParser.parseString(body).asJsonObject["vendorMessage"].asString }.getOrNull()
    if (message.isNullOrBlank()) return false
    eventBus.send(message)
    return true
}
