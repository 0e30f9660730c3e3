/*
 * Shows one text telling whether Google Fit is connected, taken from the state passed to
 * newInstance. The screen reads that state once, when its view is created, and does not follow
 * later changes.
 */
package net.evledex.main.ui.trainings.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.evledex.R

/** The training apps and their connection state (Google Fit). */
class SynchroniseAppsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trainings_synchronise_apps_fragment, container, false).apply {
            // The state argument is required; a fragment built without newInstance fails this
            // cast.
            val state = requireArguments().getSerializable(KEY_STATE) as GoogleFitIntegrationState
            // Any state other than CONNECTED, including NOT_CONNECTED_YET, shows the not-connected
            // text.
            findViewById<TextView>(R.id.trainings_syncState)!!.setText(
                if (state == GoogleFitIntegrationState.CONNECTED) R.string.trainings_sync_connected
                else R.string.trainings_sync_notConnected
            )
        }

    companion object {
        private const val KEY_STATE = "state"

        fun newInstance(state: GoogleFitIntegrationState) = SynchroniseAppsFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_STATE, state) }
        }
    }
}
