/*
 * Carries out the trainings navigation on a fragment activity. Full screens replace the content
 * container and go on the back stack, so Back returns to the previous screen. Options, filters and
 * the add-one-day screen are shown as dialogs. A new activity's first screen, either the sports
 * list or the form, is pushed under the ACTIVITY_FORM back stack name. closeActivityForm can then
 * pop that entry and everything pushed after it in one step.
 */
package net.evledex.main.ui.trainings

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import net.evledex.R
import net.evledex.api.trainings.Sport
import net.evledex.core.TAG
import net.evledex.main.ui.trainings.actions.TrainingsActionsFragment
import net.evledex.main.ui.trainings.activityform.ActivityFormCommand
import net.evledex.main.ui.trainings.activityform.ActivityFormFragment
import net.evledex.main.ui.trainings.activityform.sportslist.SportsListFragment
import net.evledex.main.ui.trainings.apps.GoogleFitIntegrationState
import net.evledex.main.ui.trainings.apps.SynchroniseAppsFragment
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingArgs
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingDialogFragment
import net.evledex.main.ui.trainings.video.details.TrainingVideoDetailsFragment
import net.evledex.main.ui.trainings.video.filter.TrainingsVideoFilterFragment
import net.evledex.main.ui.video.LightVideoPlayerFragment
import net.evledex.main.ui.video.VideoPlayerFragment
import org.threeten.bp.LocalDate

/** Performs the trainings navigation on [activity]: screens replace the content container (Back returns). */
class TrainingsNavigatorWrapper(private val activity: FragmentActivity) : TrainingsNavigator {
    /**
     * Read from the activity on each call rather than stored.
     */
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    /**
     * Tags the fragment with fragment.TAG. backStackName is null for every entry except the one
     * that starts a new activity.
     */
    private fun show(fragment: Fragment, backStackName: String? = null) {
        fragmentManager.beginTransaction()
            .replace(R.id.content, fragment, fragment.TAG)
            .addToBackStack(backStackName)
            .commit()
    }

    private fun showDialog(dialog: DialogFragment) = dialog.show(fragmentManager, dialog.TAG)

    override fun showSynchroniseApps(state: GoogleFitIntegrationState) = show(SynchroniseAppsFragment.newInstance(state))

    override fun showTrainingsActions() = showDialog(TrainingsActionsFragment())

    override fun showNewActivityForm(date: LocalDate?, sport: Sport?) {
        // LocalDate.toString gives the ISO form that ActivityFormViewModel.start parses back with
        // LocalDate.parse. A null date leaves the form without a preset date.
        val command = ActivityFormCommand.Create(date?.toString())
        show(
            if (sport == null) SportsListFragment.newInstance(SportsListFragment.Args.AddNew(command))
            else ActivityFormFragment.newInstance(command, sport),
            ACTIVITY_FORM
        )
    }

    override fun showVideoTrainingDetails(args: VideoTrainingDetailsArgs) = show(TrainingVideoDetailsFragment.newInstance(args))

    override fun showTrainingsVideoFilter() = showDialog(TrainingsVideoFilterFragment())

    override fun showLightVideoPlayer(args: LightVideoPlayerFragment.Args) = show(LightVideoPlayerFragment.newInstance(args))

    override fun showVideoPlayer(args: VideoPlayerFragment.Args) = show(VideoPlayerFragment.newInstance(args))

    override fun showActivityForm(command: ActivityFormCommand, sport: Sport) = show(ActivityFormFragment.newInstance(command, sport))

    override fun showSportsList(args: SportsListFragment.Args) = show(SportsListFragment.newInstance(args))

    /**
     * Pops only the top back stack entry. Dialogs shown through showDialog are not added to the
     * back stack here.
     */
    override fun goBack() = fragmentManager.popBackStack()

    /** Pops the form and the sports list opened with it, back to where the new activity was asked for. */
    override fun closeActivityForm() = fragmentManager.popBackStack(ACTIVITY_FORM, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    override fun showAddOneDayVideoTraining(args: AddOneDayVideoTrainingArgs) =
        showDialog(AddOneDayVideoTrainingDialogFragment.newInstance(args))

    private companion object {
        const val ACTIVITY_FORM = "activityForm"
    }
}
