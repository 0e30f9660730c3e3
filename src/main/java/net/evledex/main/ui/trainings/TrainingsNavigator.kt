package net.evledex.main.ui.trainings

import net.evledex.core.ui.NavigationEvents
import net.evledex.api.trainings.Sport
import net.evledex.main.ui.trainings.activityform.ActivityFormCommand
import net.evledex.main.ui.trainings.activityform.sportslist.SportsListFragment
import net.evledex.main.ui.trainings.apps.GoogleFitIntegrationState
import net.evledex.main.ui.trainings.video.addoneday.AddOneDayVideoTrainingArgs
import net.evledex.main.ui.video.LightVideoPlayerFragment
import net.evledex.main.ui.video.VideoPlayerFragment
import org.threeten.bp.LocalDate

/** Navigation of the trainings area; TrainingsNavigatorWrapper performs it on the host activity. */
interface TrainingsNavigator {
    fun showSynchroniseApps(state: GoogleFitIntegrationState)
    fun showTrainingsActions()
    /** The activity form for [date] (today when null); without a [sport] the sports list is shown first. */
    fun showNewActivityForm(date: LocalDate?, sport: Sport?)
    fun showVideoTrainingDetails(args: VideoTrainingDetailsArgs)
    fun showTrainingsVideoFilter()
    fun showLightVideoPlayer(args: LightVideoPlayerFragment.Args)
    fun showVideoPlayer(args: VideoPlayerFragment.Args)
    fun showActivityForm(command: ActivityFormCommand, sport: Sport)
    fun showSportsList(args: SportsListFragment.Args)
    /** Back to the previous screen. */
    fun goBack()
    /** Closes the activity form (and the sports list before it) back to the screen that opened them. */
    fun closeActivityForm()
    fun showAddOneDayVideoTraining(args: AddOneDayVideoTrainingArgs)
}

/** Posts every navigation as an event; the host activity performs it with TrainingsNavigatorWrapper. */
class TrainingsNavigatorImpl : NavigationEvents<TrainingsNavigator>(), TrainingsNavigator {

    override fun showSynchroniseApps(state: GoogleFitIntegrationState) = post { showSynchroniseApps(state) }
    override fun showTrainingsActions() = post { showTrainingsActions() }
    override fun showNewActivityForm(date: LocalDate?, sport: Sport?) = post { showNewActivityForm(date, sport) }
    override fun showVideoTrainingDetails(args: VideoTrainingDetailsArgs) = post { showVideoTrainingDetails(args) }
    override fun showTrainingsVideoFilter() = post { showTrainingsVideoFilter() }
    override fun showLightVideoPlayer(args: LightVideoPlayerFragment.Args) = post { showLightVideoPlayer(args) }
    override fun showVideoPlayer(args: VideoPlayerFragment.Args) = post { showVideoPlayer(args) }
    override fun showActivityForm(command: ActivityFormCommand, sport: Sport) = post { showActivityForm(command, sport) }
    override fun showSportsList(args: SportsListFragment.Args) = post { showSportsList(args) }
    override fun goBack() = post { goBack() }
    override fun closeActivityForm() = post { closeActivityForm() }
    override fun showAddOneDayVideoTraining(args: AddOneDayVideoTrainingArgs) = post { showAddOneDayVideoTraining(args) }
}
