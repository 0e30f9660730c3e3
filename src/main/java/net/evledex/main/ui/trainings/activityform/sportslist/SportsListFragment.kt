/*
 * Shows the sports list screen for the activity form and passes its launch arguments to
 * SportsListViewModel when the view is created. While the fragment is resumed, the hosting
 * MainActivity sends back presses to the view model. On pause, that handler is cleared. Args
 * chooses between adding a new activity, which carries a create command, and editing one, which
 * carries no data.
 */
package net.evledex.main.ui.trainings.activityform.sportslist

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.parcelize.Parcelize

import net.evledex.R
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.databinding.SportsListFragmentBinding
import net.evledex.main.ui.MainActivity
import net.evledex.main.ui.catalog.BindingRecyclerViewAdapterWithState
import net.evledex.main.ui.common.BackPressedHandler
import net.evledex.main.ui.trainings.activityform.ActivityFormCommand

class SportsListFragment : BaseBindingFragment<SportsListViewModel, SportsListFragmentBinding>(
    R.layout.sports_list_fragment,
    SportsListViewModel::class
) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the base class is ignored; binding.root is returned at the end
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // The !! throws if the fragment was created without arguments; newInstance always puts
        // them under KEY_ARGS.
        viewModel.start(requireArguments().getParcelable(KEY_ARGS)!!)

        binding.recyclerView.adapter = BindingRecyclerViewAdapterWithState()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.setAsCurrentBackPressedHandler(object : BackPressedHandler {
            override fun onBackPressed(): Boolean {
                // The view model's Boolean result is returned unchanged to the activity.
                return viewModel.onBackPressed()
            }
        })

        showOrHideLeftTear(false)
    }

    override fun onPause() {
        super.onPause()

        (activity as? MainActivity)?.setAsCurrentBackPressedHandler(null)
    }

    /**
     * Sealed, so the view model receives one of exactly these two cases.
     */
    sealed class Args : Parcelable {
        @Parcelize data class AddNew(val createFormCommand: ActivityFormCommand.Create) : Args()
        @Parcelize object EditActivity : Args()
    }

    companion object {

        private const val KEY_ARGS = "args"

        /**
         * The only place shown that puts Args into the bundle that onCreateView reads back.
         */
        fun newInstance(args: Args): SportsListFragment {
            return SportsListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ARGS, args)
                }
            }
        }
    }
}
