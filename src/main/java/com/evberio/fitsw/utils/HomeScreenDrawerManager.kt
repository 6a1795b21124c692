/*
 * Builds and runs the home screen's navigation drawer with the MaterialDrawer library, for three
 * kinds of account read from the stored user: trainer, gym, and client (anyone who is neither).
 * The drawer is built from the server menu list, with top-level entries and nav items nested under
 * "menu_group" entries, or from a fixed set of built-in items when that list is null. createDrawer
 * must run before initDrawerItems and before every other method that touches the header or drawer,
 * because both are lateinit. A click resolves to a feature key in triggerDrawerAction, which swaps
 * the activity's fragment, starts another screen or saves a group's expanded state, and then
 * re-marks the selection. Expanded groups are stored in a private SharedPreferences file and
 * reopened by expandSelectDrawers on each build.
 */
package com.evberio.fitsw.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.facebook.Profile
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.fitswai.StreamFitswAI
import com.evberio.fitsw.fragment.app.AssessmentClientListFragment
import com.evberio.fitsw.fragment.app.BlogFragment
import com.evberio.fitsw.fragment.app.ChooseClientFragment
import com.evberio.fitsw.fragment.app.ClientListFragment
import com.evberio.fitsw.fragment.app.ClientProgressFragment
import com.evberio.fitsw.fragment.app.ClientWearableHealthFragment
import com.evberio.fitsw.fragment.app.ExerciseProgressFragment
import com.evberio.fitsw.fragment.app.ExerciseProgressFragmentTrainer
import com.evberio.fitsw.fragment.app.HelpCenterFragment
import com.evberio.fitsw.fragment.app.MaxScheduleFragment
import com.evberio.fitsw.fragment.app.MetricsListFragment
import com.evberio.fitsw.fragment.app.MyTrainerFragment
import com.evberio.fitsw.fragment.app.PaymentFragment
import com.evberio.fitsw.fragment.app.PictureFragment
import com.evberio.fitsw.fragment.app.ProfileFragment
import com.evberio.fitsw.fragment.app.ProgressFragment
import com.evberio.fitsw.fragment.app.ScheduleFragment
import com.evberio.fitsw.fragment.app.SettingsFragment
import com.evberio.fitsw.fragment.app.TimerFragment
import com.evberio.fitsw.fragment.app.TrainerListFragment
import com.evberio.fitsw.fragment.app.WearableHealthFragment
import com.evberio.fitsw.fragment.calendar.CalendarTabFragmentHolder
import com.evberio.fitsw.fragment.custom_forms.CustomFormsFragment
import com.evberio.fitsw.fragment.dashboard.DashboardFragment
import com.evberio.fitsw.fragment.diet.DietClientFragment
import com.evberio.fitsw.fragment.diet.DietFoodFragment
import com.evberio.fitsw.fragment.diet.DietFragment
import com.evberio.fitsw.fragment.diet.MaxDietFoodFragment
import com.evberio.fitsw.fragment.liveclasses.LiveClassFragment
import com.evberio.fitsw.fragment.messages.MessagesByTypeFragment
import com.evberio.fitsw.fragment.messages.MessagesFragmentHolder
import com.evberio.fitsw.fragment.notifications.NotificationsFeedFragment
import com.evberio.fitsw.fragment.programs.ProgramListV2Fragment
import com.evberio.fitsw.fragment.recipes.RecipesFragmentHolder
import com.evberio.fitsw.fragment.resources.ResourcesFragment
import com.evberio.fitsw.fragment.task.TaskFragment
import com.evberio.fitsw.fragment.task.TasksDashboardFragment
import com.evberio.fitsw.fragment.workout.WorkoutClientFragment
import com.evberio.fitsw.fragment.workout.WorkoutExerciseFragment
import com.evberio.fitsw.fragment.workout.WorkoutFragment
import com.evberio.fitsw.model.ListDashboard
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.HelpCenterLinks
import com.evberio.fitsw.model.revamped.MenuData
import com.evberio.fitsw.viewmodel.app.HelpCenterViewModel
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.ExpandableBadgeDrawerItem
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.Badgeable
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.squareup.picasso.Picasso

/**
 * One drawer per instance; a null menuDataItems selects the built-in layout. Kotlin runs property
 * initializers and the init block in source order, so the role flags above init are set before
 * init reads them, and every drawer item field below init already sees those flags.
 */
class HomeScreenDrawerManager(
    val activity: HomeScreenActivity,
    private val drawerToolbar: Toolbar,
    private val helpCenterViewModel: HelpCenterViewModel,
    private val menuDataItems: List<MenuData>?
) {

    /**
     * Identifier of the last item selected through setSelection. When an item that opens something
     * outside the fragment area is clicked, the highlight is put back on this item. It starts at
     * 0, which equals CLIENTS_ID.
     */
    private var currentMenuIdentifier = 0.toLong()
    /**
     * Both the header and the drawer are assigned only in createDrawer. Reaching either one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var header: AccountHeader
    private lateinit var myDrawer: Drawer
    /**
     * Set in createDrawer. updateProfile swaps the header profile only while this is non-null.
     */
    private var primaryProfile: IProfile<ProfileDrawerItem>? = null
    /**
     * Read once here and again in updateProfile. A null user makes isTrainer and isGym false, so
     * the drawer is built as for a client.
     */
    private var user: User? = PrefManager.getInstance(activity).user
    /**
     * These start as the built-in ids. init replaces them with server ids when the menu list has
     * entries with the matching feature keys. setSelection compares against these fields, not
     * against the constants.
     */
    private var fitswAiId: Long = FITSW_AI_ID
    private var welcomeVideoId: Long = WELCOME_VIDEO_ID
    /**
     * Private preference file holding one boolean per group. The key is the group identifier as
     * text, and the value is true when the group was left expanded.
     */
    private val drawerPrefs: SharedPreferences =
        activity.getSharedPreferences("com.evberio.fitsw.drawermanager", Context.MODE_PRIVATE)
    /**
     * Fallback image address used when the stored user has no profile picture. updateProfile uses
     * the same fallback.
     */
    private var profilePic: String = user?.dataNoArray?.profilePic ?: "http://www.null.com./null.jpg"

    // Looks up a menu entry's id on the top level first, then inside the nav items of each entry
    private fun menuId(pred: (MenuData) -> Boolean): Long =
        menuDataItems?.firstOrNull(pred)?.id?.takeIf { id -> id != 0L }
            ?: menuDataItems?.firstNotNullOfOrNull { it.navItems?.firstOrNull(pred)?.id?.takeIf { id -> id != 0L } } ?: 0L

    // Looks up a menu entry's name on the top level first, then inside the nav items of each entry
    private fun menuName(pred: (MenuData) -> Boolean): String =
        menuDataItems?.firstOrNull(pred)?.name?.takeIf { name -> name.isNotEmpty() }
            ?: menuDataItems?.firstNotNullOfOrNull { it.navItems?.firstOrNull(pred)?.name?.takeIf { name -> name.isNotEmpty() } } ?: ""

    /**
     * Display names for three features. init takes them from the server menu when it has them, and
     * otherwise from string resources.
     */
    var liveClassesName = ""
    var picturesName = ""
    var notificationsName = ""
    /**
     * Default constants for the message center, notifications and group inbox. init replaces each
     * one with the server's id when the menu list has a matching entry.
     */
    var messagesId = MESSAGE_CENTER_ID
    var notificationsId = NOTIFICATIONS_ID
    var groupInboxId = GROUP_INBOX_ID

    /**
     * The stored flags are compared as text. Only the exact string "1" sets a flag; null or any
     * other value leaves it false.
     */
    private val isTrainer = user?.dataNoArray?.trainer.equals("1")
    private val isGym = user?.dataNoArray?.gym.equals("1")
    /**
     * Client means neither trainer nor gym. This also covers a missing user.
     */
    private val isClient = !isTrainer && !isGym
    /**
     * Prospect does not depend on the three roles. It only affects homeDrawer, homeFragmentType
     * and the default screen chosen for clients in setDrawerMenuGroupItems.
     */
    private val isProspect = user?.dataNoArray?.account_type?.equals("prospect") ?: false
    /**
     * homeDrawer searches this list by identifier. The backup path fills it with every built-in
     * item it places. The server path adds only the nav items inside groups, plus the appended
     * notifications and logout items for clients. Top-level server entries are never added to it.
     */
    private val allDrawerItems: MutableList<PrimaryDrawerItem> = ArrayList()
    /**
     * Every flavor == theMaxChallenge test below picks between two sets of items, labels and
     * feature keys. Both values are plain strings compared by value.
     */
    private val theMaxChallenge = "themaxchallenge"
    private val flavor = "purebalancelifestyles"

    /**
     * Runs after the properties above and before the drawer item fields below. It first registers
     * an image loader for drawer icons, then resolves feature names and ids from the server menu.
     */
    init {
        // The loader is registered through the library's static DrawerImageLoader, so it serves
        // drawer images app-wide rather than just this instance.
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun set(imageView: ImageView, uri: Uri, placeholder: Drawable, tag: String?) {
                // When a Facebook login profile exists, its 50x50 profile picture is loaded with
                // Picasso, and the uri passed in is ignored.
                val profile = Profile.getCurrentProfile()
                if (profile != null) {
                    val imageUri = profile.getProfilePictureUri(50, 50)
                    Picasso.get().load(imageUri)
                        .placeholder(R.drawable.ic_pic)
                        .fit()
                        .centerCrop()
                        .into(imageView)
                } else if (!this@HomeScreenDrawerManager.activity.isDestroyed)
                    GlideApp.with(this@HomeScreenDrawerManager.activity)
                        .load(uri)
                        .placeholder(R.drawable.ic_pic)
                        .centerCrop()
                        .into(imageView)
            }
            // Only Picasso requests are cancelled. A Glide load started in the branch above is not
            // stopped here.
            override fun cancel(imageView: ImageView) {
                Picasso.get().cancelRequest(imageView)
            }
        })

        // For example, with no server entry for "live_classes", menuName yields an empty name, so
        // clients get R.string.classes and everyone else gets R.string.live_classes.
        liveClassesName = menuName { it.featureKey == "live_classes" }
            .ifEmpty { getString(if (isClient) R.string.classes else R.string.live_classes) }
        picturesName = menuName { it.featureKey == "progress_pictures" }
            .ifEmpty { getString(if (isClient) R.string.photos else R.string.progress_pictures) }
        notificationsName = menuName { it.featureKey == "notifications" }
            .ifEmpty { getString(R.string.notifications) }
        // A 0 from menuId means no usable entry, so the constant stays. For example, a server
        // "message_center" entry with id 93 makes messagesId 93.
        messagesId = menuId { it.featureKey == "message_center" }.let { if (it != 0L) it else MESSAGE_CENTER_ID }
        notificationsId = menuId { it.featureKey == "notifications" }.let { if (it != 0L) it else NOTIFICATIONS_ID }
        // The group inbox is found by its name, in either capitalization, rather than by feature
        // key. setDrawerItems recognizes it the same way.
        groupInboxId = menuId { it.name == "Inbox" || it.name == "inbox" }.let { if (it != 0L) it else GROUP_INBOX_ID }
        // These two ids feed setSelection, which keeps the previous highlight when either item is
        // clicked.
        fitswAiId = menuId { it.featureKey == "fitswai" }.let { if (it != 0L) it else FITSW_AI_ID }
        welcomeVideoId = menuId { it.featureKey == "welcome_video" }.let { if (it != 0L) it else WELCOME_VIDEO_ID }
    }

    /*
        Primary Drawer Items
     */

    //common
    private val clientList = createPrimaryDrawerItem(
        CLIENTS_ID,
        if (flavor == theMaxChallenge) getString(R.string.member_list) else getString(R.string.client_list),
        R.drawable.fa_users
    ).withSelectable(true)
    /**
     * The item fields are built once at construction, with the role already fixed. Items placed
     * directly in the drawer use createPrimaryDrawerItem, and items that sit inside an expandable
     * group use createPrimaryMenuGroupItem. That is why many fields below switch builders on
     * isClient.
     */
    val calendar =
        createPrimaryDrawerItem(CLIENT_CALENDAR_ID,  getString(R.string.calendar), R.drawable.fa_calendar_days).withSelectable(true)

    //dashboard
    val dashboard =
        createPrimaryDrawerItem(DASHBOARD_ID, getString(R.string.dashboard), R.drawable.fa_gauge).withSelectable(true)

    //tools
    val forms =
        if (isClient) createPrimaryDrawerItem(CUSTOM_FORMS_ID, getString(R.string.custom_forms), R.drawable.fa_clipboard_check).withSelectable(true)
        else createPrimaryMenuGroupItem(CUSTOM_FORMS_ID, getString(R.string.custom_forms), R.drawable.fa_clipboard_check).withSelectable(true)
    private val financials =
        if (isClient) createPrimaryDrawerItem(FINANCIALS_ID, getString(R.string.purchase), R.drawable.fa_money_check_dollar).withSelectable(true)
        else createPrimaryMenuGroupItem(FINANCIALS_ID, getString(R.string.purchase), R.drawable.fa_money_check_dollar).withSelectable(true)
    private val liveClasses =
        if (isClient) createPrimaryDrawerItem(LIVE_CLASSES_ID, getString(R.string.classes), R.drawable.fa_tv).withSelectable(true)
        else createPrimaryMenuGroupItem(LIVE_CLASSES_ID, getString(R.string.live_classes), R.drawable.fa_tv).withSelectable(true)
    /**
     * Three cases. Clients and gyms outside theMaxChallenge get a top-level item, gyms in
     * theMaxChallenge also get one, and every other case gets a group item, which sits inside the
     * tools group.
     */
    val timer =
        if ((isClient || isGym) && flavor != theMaxChallenge) createPrimaryDrawerItem(TIMER_ID, getString(R.string.timer), R.drawable.fa_stopwatch).withSelectable(true)
        else if (isGym && flavor == theMaxChallenge) createPrimaryDrawerItem(TIMER_ID, getString(R.string.timer), R.drawable.fa_stopwatch).withSelectable(true)
        else createPrimaryMenuGroupItem(TIMER_ID, getString(R.string.timer), R.drawable.fa_stopwatch).withSelectable(true)
    /**
     * Built with FITSW_AI_ID rather than fitswAiId. Only the backup layout places this item.
     */
    private val fitswAI =
        if (isClient && flavor != theMaxChallenge) createPrimaryDrawerItem(FITSW_AI_ID, getString(R.string.fitsw_ai), R.drawable.fa_robot).withSelectable(true)
        else createPrimaryMenuGroupItem(FITSW_AI_ID, getString(R.string.fitsw_ai), R.drawable.fa_robot).withSelectable(true)

    //personal
    val progress =
        if (isClient) createPrimaryMenuGroupItem(CLIENT_PROGRESS_ID, getString(R.string.progress_graphs), R.drawable.fa_weight_scale).withSelectable(true)
        else createPrimaryDrawerItem(CLIENT_PROGRESS_ID, getString(R.string.progress), R.drawable.fa_chart_line).withSelectable(true)
    /**
     * Both branches use the group builder; only the label and icon differ between clients outside
     * theMaxChallenge and everyone else.
     */
    private val exerciseProgress =
        if (isClient && flavor != theMaxChallenge) createPrimaryMenuGroupItem(EXERCISE_PROGRESS_ID, getString(R.string.exercises), R.drawable.fa_chart_line).withSelectable(true)
        else createPrimaryMenuGroupItem(EXERCISE_PROGRESS_ID, getString(R.string.exercise_progress_text), R.drawable.fa_clock_rotate_left).withSelectable(true)
    private val progressPictures =
        createPrimaryMenuGroupItem(PROGRESS_PICTURES_ID, if (isClient) getString(R.string.photos) else getString(R.string.progress_pictures), R.drawable.fa_image).withSelectable(true)
    /**
     * Clients see health data inside the progress or tools group. Trainers have it at top level.
     */
    private val healthData =
        if (isClient) createPrimaryMenuGroupItem(WEARABLE_HEALTH_ID, getString(R.string.wearable_health_text), R.drawable.fa_heart_pulse).withSelectable(true)
        else createPrimaryDrawerItem(WEARABLE_HEALTH_ID, getString(R.string.health_data), R.drawable.fa_heart_pulse).withSelectable(true)

    //scheduler
    private val scheduler = if (isGym) createPrimaryDrawerItem(SCHEDULER_ID, getString(R.string.schedule), R.drawable.fa_calendar_day)
        else createPrimaryMenuGroupItem(SCHEDULER_ID, if (isClient && flavor != theMaxChallenge) getString(R.string.trainer_schedule) else getString(R.string.schedule), if(isClient) R.drawable.fa_calendar_day else R.drawable.fa_calendar_week).withSelectable(true)
    /**
     * Placed only in the theMaxChallenge client layout. triggerDrawerAction maps its id to
     * "max_schedule", which opens MaxScheduleFragment.
     */
    private val maxScheduler = createPrimaryDrawerItem(MAX_SCHEDULER_ID, getString(R.string.schedule), R.drawable.fa_calendar_check).withSelectable(true)

    //client
    private val tracker =
        createPrimaryDrawerItem(MAX_TRACKER_ID, getString(R.string.tracker), R.drawable.fa_utensils).withSelectable(true)
    /**
     * Both branches give a group item with the same id. The label, and later the feature key
     * chosen in triggerDrawerAction, follow the flavor.
     */
    private val myTrainer =
        if (flavor == theMaxChallenge) createPrimaryMenuGroupItem(MY_TRAINER_ID, getString(R.string.my_trainer), R.drawable.fa_person_rays).withSelectable(true)
        else createPrimaryMenuGroupItem(MY_TRAINER_ID, getString(R.string.trainer_page), R.drawable.fa_person_running).withSelectable(true)
    /**
     * Clicking this item opens a link outside the app (see the "welcome_video" case), so
     * setSelection keeps the earlier highlight.
     */
    private val welcomeVideo = createPrimaryMenuGroupItem(WELCOME_VIDEO_ID, getString(R.string.welcome_video), R.drawable.fa_door_open).withSelectable(true)

    //trainer
    val workouts =
        createPrimaryDrawerItem(CLIENT_WORKOUTS_ID, getString(R.string.workout_text), R.drawable.fa_dumbbell).withSelectable(true)

    //messages
    val messages =
        if(isGym) createPrimaryDrawerItem(MESSAGE_CENTER_ID, getString(R.string.messages), R.drawable.fa_comment).withSelectable(true)
        else {
            // The badge starts with empty text, and updateBadge later puts a count in it. If the
            // badge drawable cannot be loaded, getDrawable returns null and no badge style is
            // applied.
            createPrimaryMenuGroupItem(MESSAGE_CENTER_ID, getString(R.string.messages), R.drawable.fa_comment).withSelectable(true).withBadgeStyle(
                ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)?.let { BadgeStyle().withBadgeBackground(it).withTextColor(Color.WHITE) }
            ).withBadge("") as PrimaryDrawerItem
        }
    /**
     * Top-level for clients outside theMaxChallenge, and otherwise placed inside a group. Both
     * variants carry the same badge style.
     */
    val notifications =
        if (flavor != theMaxChallenge && isClient) createPrimaryDrawerItem(NOTIFICATIONS_ID, getString(R.string.notifications), R.drawable.fa_bell).withSelectable(true)
            .withBadgeStyle(ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)?.let { BadgeStyle().withBadgeBackground(it).withTextColor(Color.WHITE) }).withBadge("") as PrimaryDrawerItem
        else createPrimaryMenuGroupItem(NOTIFICATIONS_ID, getString(R.string.notifications), R.drawable.fa_bell).withSelectable(true)
            .withBadgeStyle(ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)?.let { BadgeStyle().withBadgeBackground(it).withTextColor(Color.WHITE) }).withBadge("") as PrimaryDrawerItem

    //gym
    private val trainerList =
        createPrimaryDrawerItem(ALL_TRAINERS_ID, getString(R.string.trainers), R.drawable.fa_person_rays).withSelectable(true)
    /**
     * The gym layout places this item at top level. The label follows the flavor.
     */
    private val allClients =
        createPrimaryDrawerItem(ALL_CLIENTS_ID, if (flavor == theMaxChallenge) getString(R.string.all_members) else getString(R.string.all_clients), R.drawable.fa_users).withSelectable(true)
    /**
     * Gyms list metrics at top level. Trainers find it inside the libraries group, so it uses the
     * group builder.
     */
    val metrics =
        if (isGym) createPrimaryDrawerItem(METRICS_ID, getString(R.string.metrics), R.drawable.fa_weight_scale).withSelectable(true)
        else createPrimaryMenuGroupItem(METRICS_ID, getString(R.string.metrics), R.drawable.fa_weight_scale).withSelectable(true)
    /**
     * Same split as metrics: top level for gyms, inside libraries for trainers and clients.
     */
    val resources =
        if (isGym) createPrimaryDrawerItem(RESOURCES_ID, getString(R.string.resources), R.drawable.fa_file).withSelectable(true)
        else createPrimaryMenuGroupItem(RESOURCES_ID, getString(R.string.resources), R.drawable.fa_file).withSelectable(true)
    /**
     * Expandable group used only in the non-theMaxChallenge client layout. It holds scheduler, my
     * trainer and blog.
     */
    private val trainerDrawer = ExpandableDrawerItem().withName(getString(R.string.trainer)).withIdentifier(TRAINER_DRAWER_ID).withIcon(R.drawable.fa_address_card).withSelectable(true)

    //Client and Trainer Specific
    val tasks =
        if (menuDataItems == null && isClient) createPrimaryDrawerItem(TASKS_ID, getString(R.string.tasks_text), R.drawable.fa_list_check).withSelectable(true)
        else createPrimaryMenuGroupItem(TASKS_ID, getString(R.string.tasks_text), R.drawable.fa_list_check).withSelectable(true)
    /**
     * Like tasks above, nutrition uses the top-level builder only for a client without a server
     * menu. Trainers get the group builder and find both items inside the events group.
     */
    val nutrition =
        if (menuDataItems == null && isClient) createPrimaryDrawerItem(CLIENT_NUTRITION_ID, getString(R.string.nutrition), R.drawable.fa_apple_whole).withSelectable(true)
        else createPrimaryMenuGroupItem(CLIENT_NUTRITION_ID, getString(R.string.nutrition), R.drawable.fa_apple_whole).withSelectable(true)
    //trainer specific
    val events =
        ExpandableDrawerItem().withName(getString(R.string.events)).withIdentifier(EVENTS_ID).withIcon(R.drawable.fa_calendar).withSelectable(true)
    /**
     * The group is not selectable, so it never takes the selection highlight itself; its children
     * do.
     */
    private val libraries =
        ExpandableDrawerItem().withName(getString(R.string.libraries)).withIdentifier(LIBRARIES_ID).withIcon(R.drawable.fa_book).withSelectable(false)

    /**
     * Library entries always use the group builder. Which of them appear, and in what order,
     * depends on the backup layout chosen in setBackupDrawerMenuSubItems.
     */
    val programs =
        createPrimaryMenuGroupItem(PROGRAM_LIBRARY_ID, getString(R.string.program), R.drawable.fa_calendar_week).withSelectable(true)
    val exercises =
        createPrimaryMenuGroupItem(EXERCISE_LIBRARY_ID, getString(R.string.exercises), R.drawable.fa_dumbbell).withSelectable(true)
    private val onDemand =
        createPrimaryMenuGroupItem(ON_DEMAND_ID, getString(R.string.on_demand), R.drawable.fa_file_video).withSelectable(true)
    val foods =
        createPrimaryMenuGroupItem(FOOD_LIBRARY_ID, getString(R.string.foods), R.drawable.fa_bowl_food).withSelectable(true)
    val recipes =
        createPrimaryMenuGroupItem(RECIPE_LIBRARY_ID, getString(R.string.recipes), R.drawable.fa_utensils).withSelectable(true)

    /**
     * Uses the GROUP_INBOX_ID constant even when init has picked up a server id for groupInboxId.
     * Its badge style matches the message items.
     */
    private val inbox =
        ExpandableBadgeDrawerItem().withName(getString(R.string.inbox)).withIdentifier(GROUP_INBOX_ID).withIcon(R.drawable.fa_inbox).withSelectable(false).withBadgeStyle(ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)?.let { BadgeStyle().withBadgeBackground(it).withTextColor(Color.WHITE) }).withBadge("") as ExpandableBadgeDrawerItem
    val tools =
        ExpandableDrawerItem().withName(getString(R.string.tools)).withIdentifier(TOOLS_ID).withIcon(R.drawable.fa_toolbox).withSelectable(false)

    //account
    val account =
        ExpandableDrawerItem().withName(getString(R.string.account)).withIdentifier(ACCOUNT_ID).withIcon(R.drawable.fa_users).withSelectable(false)
    val profile =
        createPrimaryMenuGroupItem(PROFILE_ID, getString(R.string.profile_text), R.drawable.fa_user).withSelectable(true)
    val settings =
        createPrimaryMenuGroupItem(SETTINGS_ID, getString(R.string.settings), R.drawable.fa_screwdriver_wrench).withSelectable(true)
    /**
     * Clicking upgrade calls activity.upgradeUser. The click listener also skips remembering it as
     * the last selected screen.
     */
    val upgrade =
        createPrimaryMenuGroupItem(UPGRADE_ID, getString(R.string.upgrade), if (isGym) R.drawable.fa_shapes else R.drawable.fa_arrow_up).withSelectable(true)
    /**
     * Clients get logout at the very bottom of the drawer. Trainers and gyms get it inside the
     * account group.
     */
    private val logout =
        if (isClient) createPrimaryDrawerItem(LOGOUT_ID, getString(R.string.logout_text), R.drawable.fa_right_from_bracket).withSelectable(true)
        else createPrimaryMenuGroupItem(LOGOUT_ID, getString(R.string.logout_text), R.drawable.fa_right_from_bracket).withSelectable(true)

    //information
    val information =
        ExpandableDrawerItem().withName(getString(R.string.information)).withIdentifier(INFORMATION_ID)
        .withIcon(R.drawable.fa_handshack_angle).withSelectable(false)
    //help
    val help =
        ExpandableDrawerItem().withName(getString(R.string.help)).withIdentifier(HELP_ID)
            .withIcon(R.drawable.fa_handshack_angle).withSelectable(false)
    /**
     * Maps to "max_support" in theMaxChallenge and to "help_center" otherwise. Both keys open
     * HelpCenterFragment.
     */
    private val helpCenter =
        createPrimaryMenuGroupItem(HELP_CENTER_ID, getString(R.string.help_center),
            if (isClient) R.drawable.fa_question_circle else R.drawable.fa_info_circle
        ).withSelectable(true)
    private val blog =
        createPrimaryMenuGroupItem(BLOG_ID, getString(R.string.blog), R.drawable.fa_keyboard).withSelectable(true)

    //progress
    private val progressDrawer =
        ExpandableDrawerItem().withName(getString(R.string.progress)).withIdentifier(PROGRESS_DRAWER_ID).withIcon(R.drawable.fa_table_cells).withSelectable(true)

    /**
     * Must run before initDrawerItems and every other drawer method. It builds the account header
     * with the user's single profile, then builds the drawer bound to the toolbar, and stores both
     * in the lateinit fields. The drawer starts empty, and items are added later by
     * initDrawerItems.
     */
    fun createDrawer(): Drawer {
        // The selection list is disabled for a single profile and the current profile is hidden
        // from it, so the header shows only the user. updateProfile later swaps that profile.
        header = AccountHeaderBuilder()
            .withActivity(activity)
            .withHeaderBackground(R.color.app_base_color)
            .withTextColor(ResourcesCompat.getColor(getAppResources(), R.color.button_text_color, null))
            .addProfiles(
                ProfileDrawerItem().withName(user?.dataNoArray?.user_name).withEmail(user?.dataNoArray?.email)
                    .withIcon(profilePic).also { primaryProfile = it }
            )
            .withAlternativeProfileHeaderSwitching(false)
            .withSelectionListEnabledForSingleProfile(false)
            .withCurrentProfileHiddenInList(true)
            .withOnAccountHeaderProfileImageListener(object: AccountHeader.OnAccountHeaderProfileImageListener {
                override fun onProfileImageClick(
                    view: View,
                    profile: IProfile<*>,
                    current: Boolean
                ): Boolean {
                    // Both a tap and a long press on the avatar open the profile screen. Returning
                    // false leaves any further handling to the library.
                    pictureClicked()
                    return false
                }
                override fun onProfileImageLongClick(
                    view: View,
                    profile: IProfile<*>,
                    current: Boolean
                ): Boolean {
                    pictureClicked()
                    return false
                }
            }
            )
            .withOnAccountHeaderListener(object : AccountHeader.OnAccountHeaderListener {
                // Profile changes are ignored, and handling is left to the library.
                override fun onProfileChanged(view: View?, profile: IProfile<*>, current: Boolean): Boolean {
                    return false
                }
            })
            .build()
        // withActionBarDrawerToggle(true) gives the toolbar the drawer toggle. showBackButton and
        // restoreDrawerState later switch that toggle off and on.
        myDrawer = DrawerBuilder()
            .withActivity(activity)
            .withTranslucentStatusBar(false)
            .withActionBarDrawerToggle(true)
            .withToolbar(drawerToolbar)
            .withAccountHeader(header)
            .withOnDrawerItemClickListener(object: Drawer.OnDrawerItemClickListener {
                override fun onItemClick(
                    view: View?,
                    position: Int,
                    drawerItem: IDrawerItem<*>
                ): Boolean {
                    Log.d(TAG, "drawerItemClicked $drawerItem")
                    val lastSelected = drawerItem.tag.toString()
                    // Built-in and server leaf items carry their display name as tag, so matching
                    // here uses localized strings. Clicks on feedback or upgrade do not change the
                    // remembered screen.
                    if (lastSelected != getAppResources().getString(R.string.feedback) && lastSelected != getAppResources().getString(R.string.upgrade))
                        this@HomeScreenDrawerManager.activity.setLastSelected(lastSelected)
                    val selectedScreen = this@HomeScreenDrawerManager.activity.getLastSelected()
                    // The toolbar menu is kept only when the remembered screen is workouts, diet
                    // or tasks. For any other screen, the toolbar menu is cleared before the new
                    // fragment is shown.
                    if (selectedScreen != getAppResources().getString(
                        R.string.workout_text
                      )
                      && selectedScreen != activity.getResources().getString(R.string.diet_text)
                      && selectedScreen != activity.getResources().getString(R.string.tasks_text)
                    ) {
                        drawerToolbar.menu.clear()
                    }

                    // The item's identifier selects the action. Server items carry server ids, and
                    // built-in items carry the companion constants.
                    triggerDrawerAction(drawerItem.identifier, drawerItem)
                    // Badge counts are refreshed after every click. triggerDrawerAction has
                    // already zeroed the message or notification counter when one of those screens
                    // was opened.
                    this@HomeScreenDrawerManager.activity.setNumberOfNewMessage()
                    this@HomeScreenDrawerManager.activity.setNumberOfNewNotifications()
                    // Returning false keeps the library's default click handling.
                    return false
                }
            })
            .build()
        return myDrawer
    }

    /**
     * Neither build path removes items already in the drawer, so a second call adds every item
     * again.
     */
    fun initDrawerItems() {
        if (menuDataItems == null) {
            setBackupPrimaryItems()
        } else {
            setDrawerItems()
        }
    }

    /**
     * Builds the top level from the server list in two passes. The first pass builds a list
     * aligned with menuDataItems by index; the second adds the items to the drawer in that order.
     * Group entries become expandable headers, logout entries become null placeholders, and every
     * other entry becomes a selectable primary item. Nav items are attached afterwards by
     * setDrawerMenuGroupItems.
     */
    private fun setDrawerItems() {
        val drawerItems = mutableListOf<IDrawerItem<*>?>()
        // The inbox header and its slot are remembered here. Both stay unset when no group is
        // named "Inbox" or "inbox".
        var inboxBadge: ExpandableBadgeDrawerItem? = null
        var inboxIndex = -1
        // Each iteration adds exactly one element at position index, so slot i always describes
        // menuDataItems[i]. For example, [dashboard, menu_group "Inbox", logout] becomes [primary
        // item, inbox badge header, null].
        menuDataItems?.forEachIndexed { index, menuData ->
            if (menuData.featureKey == "menu_group" || menuData.featureKey == "logout") {
                // The names "Inbox" and "inbox" both build the same badge header (see the last
                // branch). Any other group name gets a plain expandable header.
                if (menuData.name == "Inbox") {
                    val styleNewMessage = ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)
                        ?.let { BadgeStyle().withBadgeBackground(it).withTextColor(Color.WHITE) }
                    // A missing server id becomes -1. The icon name is resolved to a drawable id
                    // through getResourceId.
                    val badgeItem = ExpandableBadgeDrawerItem()
                        .withName(menuData.name)
                        .withIdentifier(menuData.id ?: -1)
                        .withIcon(getResourceId(menuData.icon))
                        .withSelectable(false)
                        .withBadgeStyle(styleNewMessage)
                        .withBadge("") as ExpandableBadgeDrawerItem
                    inboxBadge = badgeItem
                    drawerItems.add(index, badgeItem)
                    inboxIndex = index
                } else if (menuData.name != "inbox") {
                    // Server logout entries are not added here (a null keeps the later entries'
                    // indices); for clients the built-in logout item is appended at the end in
                    // setDrawerMenuGroupItems.
                    if (menuData.featureKey == "logout") { drawerItems.add(index, null); return@forEachIndexed }
                    // Plain group header with no badge. It is not selectable, so it never takes
                    // the highlight.
                    drawerItems.add(index,
                        ExpandableDrawerItem()
                            .withName(menuData.name.orEmpty())
                            .withIdentifier(menuData.id ?: -1)
                            .withIcon(getResourceId(menuData.icon))
                            .withSelectable(false)
                    )
                } else {
                    val styleNewMessage = ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)
                        ?.let { BadgeStyle().withBadgeBackground(it).withTextColor(Color.WHITE) }
                    val badgeItem = ExpandableBadgeDrawerItem()
                        .withName(menuData.name)
                        .withIdentifier(menuData.id ?: -1)
                        .withIcon(getResourceId(menuData.icon))
                        .withSelectable(false)
                        .withBadgeStyle(styleNewMessage)
                        .withBadge("") as ExpandableBadgeDrawerItem
                    inboxBadge = badgeItem
                    drawerItems.add(index, badgeItem)
                    inboxIndex = index
                }
            } else {
                // Leaf entries are selectable and carry their name as tag. The click handler
                // stores that tag as the last selected screen.
                drawerItems.add(index,
                    createPrimaryDrawerItem(menuData.id ?: -1, menuData.name, getResourceId(menuData.icon))
                        .withSelectable(true)
                )
            }
        }
        // The second pass adds the items in slot order. The branches differ only in the type they
        // pass to addItem.
        drawerItems.forEachIndexed { index, it ->
            when (it) {
                // Null slots come from server logout entries.
                null -> {
                    inboxBadge?.let { badge -> if (index == inboxIndex) myDrawer.addItem(badge) }
                }
                is PrimaryDrawerItem -> {
                    myDrawer.addItem(it)
                }
                is ExpandableBadgeDrawerItem -> {
                    myDrawer.addItem(it)
                }
                else -> {
                    // Any remaining element is a plain group header built in the first pass.
                    myDrawer.addItem(it as ExpandableDrawerItem)
                }
            }
        }
        // Must run after the headers exist, because nav items are attached by finding their header
        // among myDrawer.drawerItems.
        setDrawerMenuGroupItems()
    }

    /**
     * Fills each server group with its nav items, then appends the built-in notifications and
     * logout items for clients. It then sets the activity's default screen name for the role and
     * reopens groups saved as expanded.
     */
    private fun setDrawerMenuGroupItems() {
        // Only entries keyed "menu_group" are scanned, so nav items under a logout entry are never
        // shown.
        menuDataItems?.filter { it.featureKey == "menu_group" }?.forEach {
            it.navItems?.forEach { nav ->
                val menuItem = when (nav.featureKey) {
                    "message_center", "notifications" -> {
                        // Message center and notifications nav items get the badge style used by
                        // the built-in message items. The badge text stays empty until updateBadge
                        // fills it.
                        val primaryDrawerItem = createPrimaryMenuGroupItem(
                            nav.id ?: -1, nav.name, getResourceId(nav.icon)
                        ).withIdentifier(nav.id ?: -1).withSelectable(true)
                        val styleNewMessage = ResourcesCompat.getDrawable(getAppResources(), R.drawable.new_message_badge, null)
                            ?.let { drawable -> BadgeStyle().withBadgeBackground(drawable).withTextColor(Color.WHITE) }
                        primaryDrawerItem.withBadgeStyle(styleNewMessage).withBadge("") as PrimaryDrawerItem
                    }
                    else -> createPrimaryMenuGroupItem(
                        nav.id ?: -1, nav.name, getResourceId(nav.icon)
                    ).withIdentifier(nav.id ?: -1).withSelectable(true)
                }
                // The nav item is added to the subItems of the top-level item whose identifier
                // equals the group's id. If none matches, for example when the group id is null,
                // the item is left out of the drawer but is still recorded in allDrawerItems.
                myDrawer.drawerItems.find { item -> item.identifier == it.id }?.subItems?.add(menuItem)
                allDrawerItems.add(menuItem)
            }
        }
        // Clients outside theMaxChallenge get the built-in notifications item at the bottom, and
        // every client then gets logout. Both items use the built-in constants, not server ids.
        if (isClient && flavor != theMaxChallenge) {
            allDrawerItems.add(notifications)
            myDrawer.addItem(notifications)
        }
        if (isClient) {
            allDrawerItems.add(logout)
            myDrawer.addItem(logout)
        }
        if (isClient) {
            // The default screen name is the tag of the drawer item carrying the role's server id.
            // If the list has no such entry, the id is -1. When no item is found, the safe call
            // yields null and toString() turns it into the text "null". A prospect client starts
            // on the prospect message center instead of the dashboard.
            if (isProspect) {
                val itemId = menuDataItems?.firstOrNull { it.featureKey == "prospect_message_center" }?.id ?: -1L
                activity.lastSelected = myDrawer.getDrawerItem(itemId)?.tag.toString()
            } else {
                val itemId = menuDataItems?.firstOrNull { it.featureKey == "dashboard" }?.id ?: -1L
                activity.lastSelected = myDrawer.getDrawerItem(itemId)?.tag.toString()
            }
        } else if (isGym) {
            val itemId = menuDataItems?.firstOrNull { it.featureKey == "all_trainers" }?.id ?: -1L
            activity.lastSelected = myDrawer.getDrawerItem(itemId)?.tag.toString()
        } else if (isTrainer) {
            val itemId = menuDataItems?.firstOrNull { it.featureKey == "clients" }?.id ?: -1L
            activity.lastSelected = myDrawer.getDrawerItem(itemId)?.tag.toString()
        }
        // Expansion is reapplied only after every group has its children.
        expandSelectDrawers()
    }

    /**
     * Places the built-in top-level items for the role and records each one in allDrawerItems,
     * then hands over to setBackupDrawerMenuSubItems for the groups. Clearing first drops items
     * recorded by an earlier build.
     */
    private fun setBackupPrimaryItems(){
        allDrawerItems.clear()
        if (isTrainer) {
            allDrawerItems.add(clientList)
            allDrawerItems.add(calendar)
            allDrawerItems.add(workouts)
            allDrawerItems.add(progress)
            allDrawerItems.add(healthData)
            // The argument order of addItems is the on-screen order. The trainer top level is
            // client list, calendar, workouts, progress and health data.
            myDrawer.addItems(clientList, calendar, workouts, progress, healthData)
        } else if (isGym) {
            allDrawerItems.add(trainerList)
            allDrawerItems.add(allClients)
            allDrawerItems.add(scheduler)
            allDrawerItems.add(metrics)
            allDrawerItems.add(timer)
            allDrawerItems.add(resources)
            allDrawerItems.add(messages)
            myDrawer.addItems(trainerList, allClients, scheduler, metrics, timer, resources, messages)
        } else {
            allDrawerItems.add(dashboard)
            allDrawerItems.add(calendar)
            // Client layouts differ by flavor. theMaxChallenge adds the tracker and its own
            // schedule; the other layout lists forms through nutrition at top level.
            if (flavor == theMaxChallenge) {
                allDrawerItems.add(tracker)
                allDrawerItems.add(maxScheduler)
                myDrawer.addItems(dashboard, calendar, tracker, maxScheduler)
            } else {
                allDrawerItems.add(forms)
                allDrawerItems.add(financials)
                allDrawerItems.add(liveClasses)
                allDrawerItems.add(timer)
                allDrawerItems.add(fitswAI)
                allDrawerItems.add(workouts)
                allDrawerItems.add(tasks)
                allDrawerItems.add(nutrition)
                myDrawer.addItems(dashboard, calendar, forms, financials, liveClasses, timer, fitswAI, workouts, tasks, nutrition)
            }
        }
        setBackupDrawerMenuSubItems()
    }

    /**
     * Fills the expandable groups for the role and adds them below the top-level items. Each
     * setSubItems call sets a group's children, and every child is also added to allDrawerItems so
     * homeDrawer can find it. Each branch ends by setting lastSelected to the tag of the role's
     * home item, and the method then reopens groups saved as expanded.
     */
    private fun setBackupDrawerMenuSubItems() {
        if (isTrainer) {
            allDrawerItems.add(tasks)
            allDrawerItems.add(nutrition)
            // A trainer's events group holds tasks and nutrition.
            events.setSubItems(tasks, nutrition)
            allDrawerItems.add(programs)
            allDrawerItems.add(exercises)
            allDrawerItems.add(onDemand)
            allDrawerItems.add(metrics)
            allDrawerItems.add(foods)
            allDrawerItems.add(recipes)
            allDrawerItems.add(resources)
            allDrawerItems.add(forms)
            libraries.setSubItems(programs, exercises, onDemand, metrics, foods, recipes, resources, forms)
            allDrawerItems.add(messages)
            allDrawerItems.add(notifications)
            // The inbox group lists messages above notifications. Both carry badges that
            // updateBadge can fill.
            inbox.setSubItems(messages, notifications)
            allDrawerItems.add(progressPictures)
            allDrawerItems.add(exerciseProgress)
            allDrawerItems.add(financials)
            allDrawerItems.add(fitswAI)
            allDrawerItems.add(liveClasses)
            allDrawerItems.add(timer)
            allDrawerItems.add(scheduler)
            tools.setSubItems(progressPictures, exerciseProgress, financials, fitswAI, liveClasses, timer, scheduler)
            allDrawerItems.add(profile)
            allDrawerItems.add(settings)
            allDrawerItems.add(upgrade)
            allDrawerItems.add(logout)
            account.setSubItems(profile, settings, upgrade, logout)
            allDrawerItems.add(helpCenter)
            allDrawerItems.add(blog)
            help.setSubItems(helpCenter, blog)
            myDrawer.addItems(events, libraries, inbox, tools, account, help)
            // Trainers open on the client list. Its tag is the display name, so lastSelected holds
            // that text.
            activity.lastSelected = myDrawer.getDrawerItem(CLIENTS_ID)?.tag.toString()
        } else if (isGym) {
            allDrawerItems.add(profile)
            allDrawerItems.add(settings)
            allDrawerItems.add(upgrade)
            allDrawerItems.add(logout)
            account.setSubItems(profile, settings, upgrade, logout)
            allDrawerItems.add(helpCenter)
            allDrawerItems.add(blog)
            information.setSubItems(helpCenter, blog)
            myDrawer.addItems(account, information)
            // Gyms get only the account and information groups here and open on the trainer list.
            activity.lastSelected = myDrawer.getDrawerItem(ALL_TRAINERS_ID)?.tag.toString()
        } else {
            // theMaxChallenge clients get the inbox, libraries, tools and account groups, then
            // logout on its own at the bottom.
            if (flavor == theMaxChallenge) {
                allDrawerItems.add(messages)
                allDrawerItems.add(notifications)
                inbox.setSubItems(messages, notifications)
                allDrawerItems.add(programs)
                allDrawerItems.add(exercises)
                allDrawerItems.add(foods)
                allDrawerItems.add(recipes)
                allDrawerItems.add(resources)
                libraries.setSubItems(programs, exercises, foods, recipes, resources)
                allDrawerItems.add(progress)
                allDrawerItems.add(progressPictures)
                allDrawerItems.add(healthData)
                allDrawerItems.add(fitswAI)
                allDrawerItems.add(timer)
                allDrawerItems.add(tasks)
                tools.setSubItems(progress, progressPictures, healthData, fitswAI, timer, tasks)
                allDrawerItems.add(profile)
                allDrawerItems.add(myTrainer)
                allDrawerItems.add(helpCenter)
                account.setSubItems(profile, myTrainer, helpCenter)
                myDrawer.addItems(inbox, libraries, tools, account)

                allDrawerItems.add(logout)
                myDrawer.addItem(logout)
            } else {
                // Other clients get the progress, libraries, trainer and help groups, then
                // notifications and logout at the bottom. Here, profile sits inside the progress
                // group.
                allDrawerItems.add(profile)
                allDrawerItems.add(progress)
                allDrawerItems.add(exerciseProgress)
                allDrawerItems.add(healthData)
                allDrawerItems.add(progressPictures)
                progressDrawer.setSubItems(profile, progress, exerciseProgress, healthData, progressPictures)
                allDrawerItems.add(exercises)
                allDrawerItems.add(foods)
                allDrawerItems.add(recipes)
                allDrawerItems.add(programs)
                allDrawerItems.add(resources)
                allDrawerItems.add(onDemand)
                libraries.setSubItems(exercises, foods, recipes, programs, resources, onDemand)
                allDrawerItems.add(scheduler)
                allDrawerItems.add(myTrainer)
                allDrawerItems.add(blog)
                trainerDrawer.setSubItems(scheduler, myTrainer, blog)
                allDrawerItems.add(helpCenter)
                allDrawerItems.add(welcomeVideo)
                help.setSubItems(helpCenter, welcomeVideo)
                myDrawer.addItems(progressDrawer, libraries, trainerDrawer, help)
                allDrawerItems.add(notifications)
                allDrawerItems.add(logout)
                myDrawer.addItems(notifications, logout)
            }
            // Both client layouts open on the dashboard item.
            activity.lastSelected = myDrawer.getDrawerItem(DASHBOARD_ID)?.tag.toString()
        }

        // Expansion is reapplied once every group is in the drawer.
        expandSelectDrawers()
    }

    //primary drawer items creator
    private fun createPrimaryDrawerItem(identifier: Long, name: String?, iconResId: Int): PrimaryDrawerItem {
        // Icon, text, selected text and selected icon all use sidebar_button_color. The tag
        // repeats the name, or is empty when the name is null, and it is what the click handler
        // stores as the last selected screen.
        val color = ResourcesCompat.getColor(getAppResources(), R.color.sidebar_button_color, null)
        return PrimaryDrawerItem().withIdentifier(identifier)
            .withName(name.orEmpty())
            .withIcon(ResourcesCompat.getDrawable(getAppResources(), iconResId, null))
            .withIconColorRes(R.color.sidebar_button_color)
            .withIconTintingEnabled(true)
            .withTextColorRes(R.color.sidebar_button_color)
            .withTag(name.orEmpty())
            .withSelectedTextColor(color)
            .withSelectedIconColorRes(R.color.sidebar_button_color)
    }

    /**
     * Same as createPrimaryDrawerItem, with three differences. It builds a
     * CustomPrimaryDrawerItem, uses button_text_color as the selected text color, and sets no
     * selected icon color. It is used for items that sit inside groups.
     */
    private fun createPrimaryMenuGroupItem(identifier: Long, name: String?, iconResId: Int): PrimaryDrawerItem {
        val color = ResourcesCompat.getColor(getAppResources(), R.color.button_text_color, null)
        return CustomPrimaryDrawerItem().withIdentifier(identifier)
            .withName(name.orEmpty())
            .withIcon(ResourcesCompat.getDrawable(getAppResources(), iconResId, null))
            .withIconColorRes(R.color.sidebar_button_color)
            .withIconTintingEnabled(true)
            .withTextColorRes(R.color.sidebar_button_color)
            .withTag(name.orEmpty())
            .withSelectedTextColor(color)
    }

    /**
     * Sets the badge on the item with this identifier and redraws only that row. Items that are
     * not Badgeable, and ids missing from the drawer (getDrawerItem gives null, which fails the is
     * check), are left alone.
     */
    fun updateBadge(identifier: Long, badge: StringHolder?) {
        val drawerItem = myDrawer.getDrawerItem(identifier)
        if (drawerItem is Badgeable<*>) {
            drawerItem.withBadge(badge)
            val adapter = myDrawer.adapter
            // withBadge only changes the item object, so the adapter is told to rebind that item's
            // position.
            adapter.notifyItemChanged(myDrawer.getPosition(identifier))
        }
    }

    /**
     * Turns the toolbar's drawer icon into a back action. The drawer is locked closed, and the
     * navigation icon calls the activity's onBackPressed. restoreDrawerState undoes each step. The
     * !! relies on createDrawer having requested the toggle with withActionBarDrawerToggle(true).
     */
    fun showBackButton() {
        myDrawer.actionBarDrawerToggle!!.isDrawerIndicatorEnabled = false
        myDrawer.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        myDrawer.onDrawerNavigationListener = object :Drawer.OnDrawerNavigationListener {
            override fun onNavigationClickListener(clickedView: View): Boolean {
                this@HomeScreenDrawerManager.activity.onBackPressed()
                // Returning true marks the navigation click as handled by this listener.
                return true
            }
        }
    }

    /**
     * Reverses showBackButton. Clearing the listener returns the navigation icon to the drawer
     * toggle.
     */
    fun restoreDrawerState() {
        myDrawer.actionBarDrawerToggle!!.isDrawerIndicatorEnabled = true
        myDrawer.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        myDrawer.onDrawerNavigationListener = null
    }

    /**
     * Re-reads the stored user and replaces the header profile. The new profile is added at index
     * 1 and then index 0 is removed, which leaves the new one first. The user field is replaced
     * even when the new value is null, but the header changes only when both the user and
     * primaryProfile are non-null.
     */
    fun updateProfile() {
        user = PrefManager.getInstance(activity).user
        user?.let {
            val profilePic = user?.dataNoArray?.profilePic?: "http://www.null.com./null.jpg"
            primaryProfile?.let{
                val newProfile = ProfileDrawerItem().withName(user?.dataNoArray?.user_name).withEmail(user?.dataNoArray?.email).withIcon(profilePic)
                header.addProfile(newProfile, 1)
                header.removeProfile(0)
            }
        }
    }

    /**
     * Opens the profile for the user held at the moment of the click, which updateProfile may have
     * refreshed.
     */
    fun pictureClicked () {
        replaceFragment(ProfileFragment.newInstance(user), getString(R.string.profile_text))
    }

    /**
     * For built-in and server leaf items, the tag is the display name, so this lookup goes by that
     * text.
     */
    fun getDrawerItem(tag: Any): IDrawerItem<*>?{
        return myDrawer.getDrawerItem(tag)
    }

    fun getDrawerItem(identifier: Long): IDrawerItem<*>?{
        return myDrawer.getDrawerItem(identifier)
    }

    /**
     * Clicking the AI item or the welcome-video item opens something outside the fragment area, so
     * the highlight returns to currentMenuIdentifier. For example, after selecting timer (26) and
     * then clicking the AI item, 26 is selected again. Any other item becomes the new current
     * item. A null item records 0 and then fails on !!. Any exception, including a drawer not
     * built yet, becomes false.
     */
    fun setSelection(drawerItem: IDrawerItem<*>?, fireOnClick: Boolean): Boolean {
        return try {
            Log.d(TAG, "setSelection: ${drawerItem?.identifier}")
            if (drawerItem?.identifier == fitswAiId || drawerItem?.identifier == welcomeVideoId) {
                myDrawer.setSelection(currentMenuIdentifier, fireOnClick)
            } else {
                currentMenuIdentifier = drawerItem?.identifier ?: 0
                myDrawer.setSelection(drawerItem!!, fireOnClick)
            }
            true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Selects by id without updating currentMenuIdentifier. Any failure returns false.
     */
    fun setSelection(identifier: Long, fireOnClick: Boolean): Boolean {
        return try {
            myDrawer.setSelection(identifier, fireOnClick)
            true
        } catch (ex: Exception) {
            false
        }
    }

    private fun saveExpandedPref(identifier: Long, expanded: Boolean) {
        // apply() writes to disk in the background, but getExpandedPref sees the new value
        // immediately.
        drawerPrefs.edit().putBoolean(identifier.toString(), expanded).apply()
    }

    private fun getExpandedPref(identifier: Long): Boolean {
        // A group that was never saved reads as collapsed.
        return drawerPrefs.getBoolean(identifier.toString(), false)
    }

    /**
     * Expands each top-level item whose saved flag is true. It loops over a toList() snapshot and
     * looks up each position just before expanding, because an earlier expansion inserts sub-items
     * and shifts the positions after it.
     */
    private fun expandSelectDrawers() {
        val expandableExtension = myDrawer.expandableExtension
        myDrawer.drawerItems.toList().forEach { drawerItem ->
            if (getExpandedPref(drawerItem.identifier)) {
                expandableExtension.expand(myDrawer.getPosition(drawerItem.identifier))
            }
        }
    }

    /**
     * The item treated as home for the role. Trainers and gyms get null when there is no server
     * menu. Otherwise, the server id for the role's feature key is searched for in allDrawerItems,
     * with a built-in item as the fallback. Prospect is checked only after trainer and gym.
     */
    val homeDrawer: PrimaryDrawerItem?
        get() {
            return when {
                isTrainer -> {
                    if (menuDataItems == null) return null
                    // When the list has no "clients" entry, the id falls back to CLIENTS_ID (0).
                    val itemId = menuDataItems.find { item ->
                        item.featureKey == "clients"
                    }?.id ?: CLIENTS_ID
                    allDrawerItems.find { it.identifier == itemId } ?: clientList
                }
                isGym -> {
                    if (menuDataItems == null) return null
                    val itemId = menuDataItems.find { item ->
                        item.featureKey == "all_trainers"
                    }?.id ?: ALL_TRAINERS_ID

                    allDrawerItems.find { it.identifier == itemId } ?: trainerList
                }
                isProspect -> {
                    val itemId = menuDataItems?.find { item ->
                        item.featureKey == "prospect_message_center"
                    }?.id ?: PROSPECT_MESSAGE_CENTER_ID

                    // A prospect whose message item is not found falls back to the dashboard item,
                    // not to a message item.
                    allDrawerItems.find { it.identifier == itemId } ?: dashboard
                }
                else -> {
                    // Top-level server entries are never in allDrawerItems, so a server dashboard
                    // at top level falls back to the built-in dashboard item.
                    val itemId = menuDataItems?.find { item ->
                        item.featureKey == "dashboard"
                    }?.id ?: DASHBOARD_ID

                    allDrawerItems.find { it.identifier == itemId } ?: dashboard
                }
            }
        }

    /**
     * Fragment class for the role's home screen. Unlike homeDrawer, trainers and gyms get a class
     * even without a server menu, while a prospect gets the message list only when a server menu
     * exists.
     */
    val homeFragmentType: Class<out Fragment>
        get() {
            return when {
                isTrainer -> {
                    ClientListFragment::class.java
                }
                isGym -> {
                    TrainerListFragment::class.java
                }
                isProspect && menuDataItems != null -> {
                    MessagesByTypeFragment::class.java
                }
                else -> {
                    DashboardFragment::class.java
                }
            }
        }


    /**
     * Turns a clicked or selected item into an action. The feature key comes from the server entry
     * with this identifier, top level first and then nav items, or from the built-in id table when
     * there is none. Each key then replaces the activity's fragment, starts another screen, or
     * saves a group's expanded state. Finally, the item is selected again without firing the click
     * listener.
     */
    fun triggerDrawerAction(identifier: Long, drawerItem: IDrawerItem<*>?) {
        // Server ids take precedence over the built-in table. For example, a server entry with id
        // 26 and key "dashboard" opens the dashboard, not the timer.
        val selectedMenu = menuDataItems?.firstOrNull { it.id == identifier }
            ?: menuDataItems?.firstNotNullOfOrNull { it.navItems?.firstOrNull { nav -> nav.id == identifier } }
        // A server entry with a null featureKey matches none of the cases below, so only the final
        // selection runs.
        val featureKey = if (selectedMenu != null) selectedMenu.featureKey
            else when (identifier) {
                CLIENTS_ID -> "clients"
                ALL_CLIENTS_ID -> "all_clients"
                CLIENT_WORKOUTS_ID -> "client_workouts"
                // Built-in ids whose screen depends on role or flavor get different keys. For
                // example, TASKS_ID becomes "client_tasks" for clients and "tasks" otherwise.
                TASKS_ID -> if (isClient) "client_tasks" else "tasks"
                MAX_TRACKER_ID -> "max_tracker"
                CLIENT_NUTRITION_ID -> "client_nutrtion"
                CLIENT_PROGRESS_ID -> "client_progress"
                WEARABLE_HEALTH_ID -> "wearable_health"
                PROGRESS_PICTURES_ID -> if (flavor == theMaxChallenge && !isClient) "progress_pictures" else "photos"
                SCHEDULER_ID -> "scheduler"
                MAX_SCHEDULER_ID -> "max_schedule"
                TIMER_ID -> "timer"
                MESSAGE_CENTER_ID -> "message_center"
                EXERCISE_LIBRARY_ID -> "exercise_library"
                ON_DEMAND_ID -> "on_demand"
                FOOD_LIBRARY_ID -> "food_library"
                PROFILE_ID -> "profile"
                UPGRADE_ID -> "upgrade"
                LOGOUT_ID -> "Logout"
                HELP_CENTER_ID -> if (flavor == theMaxChallenge) "max_support" else "help_center"
                SETTINGS_ID -> "settings"
                MY_TRAINER_ID -> if (flavor == theMaxChallenge && !isClient) "my_trainer" else "trainer_page"
                FINANCIALS_ID -> "financials"
                BLOG_ID -> "blog"
                ALL_TRAINERS_ID -> "all_trainers"
                METRICS_ID -> "metrics"
                EXERCISE_PROGRESS_ID -> "exercise_progress"
                PROGRAM_LIBRARY_ID -> "program_library"
                DASHBOARD_ID -> "dashboard"
                FITSW_AI_ID -> "fitswai"
                NOTIFICATIONS_ID -> "notifications"
                LIVE_CLASSES_ID -> "live_classes"
                RECIPE_LIBRARY_ID -> "recipe_library"
                RESOURCES_ID -> "resources"
                CUSTOM_FORMS_ID -> "custom_forms"
                CLIENT_CALENDAR_ID -> "client_calendar"
                WELCOME_VIDEO_ID -> "welcome_video"
                PROSPECT_MESSAGE_CENTER_ID -> "prospect_message_center"
                else -> "menu_group"
            }

        // Each screen is named after the server entry when there is one, and otherwise after the
        // built-in item's label.
        when (featureKey) {
            "Logout", "logout" -> activity.showLogoutUserDialog()
            "resources" -> replaceFragment(ResourcesFragment.newInstance(user), selectedMenu?.name ?: resources.name.toString())
            "client_calendar" -> {
                // Clients open their own calendar directly. Trainers and gyms first pick a client,
                // and only a non-null choice opens that client's calendar.
                if (!isTrainer && !isGym) {
                    replaceFragment(CalendarTabFragmentHolder.newInstance(user, user?.dataNoArray?.userIdNumber, user?.dataNoArray?.user_name), selectedMenu?.name ?: calendar.name.toString())
                } else {
                    val chooseClientFragment = ChooseClientFragment.newInstance(user, true)
                    chooseClientFragment.setListener(object : ChooseClientFragment.Companion.ChooseClientListener {
                        override fun onSingleClientChosen(clientObject: ListDashboard.ListDashboard_Detail?) {
                            if (clientObject != null) {
                                replaceFragment(
                                    CalendarTabFragmentHolder.newInstance(
                                        user,
                                        clientObject.clientIDNumber,
                                        clientObject.clientDisplayName
                                    ),
                                    selectedMenu?.name ?: calendar.name.toString()
                                )
                            }
                        }
                    })
                    // The chooser is shown first. The listener above replaces it with the calendar
                    // once a client is chosen.
                    replaceFragment(chooseClientFragment, selectedMenu?.name ?: calendar.name.toString())
                }
            }
            "max_support" -> replaceFragment(HelpCenterFragment.newInstance(user), selectedMenu?.name ?: helpCenter.name.toString())
            "financials" -> replaceFragment(PaymentFragment.newInstance(user), selectedMenu?.name ?: financials.name.toString())
            "client_workouts" -> {
                // Clients get WorkoutFragment, and trainers and gyms get WorkoutClientFragment.
                // The nutrition, progress and health cases below split the same way.
                if (!isTrainer && !isGym) replaceFragment(WorkoutFragment.newInstance(user), selectedMenu?.name ?: workouts.name.toString())
                else replaceFragment(WorkoutClientFragment.newInstance(user), selectedMenu?.name ?: workouts.name.toString())
            }
            "recipe_library" -> replaceFragment(RecipesFragmentHolder.newInstance(user), selectedMenu?.name ?: recipes.name.toString())
            "client_tasks" -> replaceFragment(TaskFragment.newInstance(user), selectedMenu?.name ?: tasks.name.toString())
            "dashboard" -> {
                // Opening the dashboard also resets the activity's programs prompt flag and asks
                // it to reload its start-up data.
                replaceFragment(DashboardFragment.newInstance(user), selectedMenu?.name ?: dashboard.name.toString())
                activity.programsPrompted = false
                activity.queryInitData()
            }
            "max_tracker" -> activity.onNutritionTrackerClicked()
            "photos" -> replaceFragment(PictureFragment.newInstance(user, null), selectedMenu?.name ?: progressPictures.name.toString())
            "all_clients" -> replaceFragment(ClientListFragment.newInstance(user), selectedMenu?.name ?: allClients.name.toString())
            "fitswai" -> {
                // The AI screen is a separate activity that receives the user as a Parcelable
                // extra. The remembered screen name is then cleared, since no fragment was
                // replaced.
                activity.startActivity(Intent(activity, StreamFitswAI::class.java).apply { putExtra(StreamFitswAI.USER_ARG, user as Parcelable?) })
                activity.setLastSelected("")
            }
            "profile" -> replaceFragment(ProfileFragment.newInstance(user), selectedMenu?.name ?: profile.name.toString())
            "upgrade" -> activity.upgradeUser()
            "scheduler" -> replaceFragment(ScheduleFragment.newInstance(user), selectedMenu?.name ?: scheduler.name.toString())
            "menu_group" -> drawerItem?.let {
                // Group headers only record their expanded flag. expandSelectDrawers reads it back
                // on the next build.
                Log.d(TAG, "onItemClick: saving pref $identifier ${it.isExpanded}")
                saveExpandedPref(identifier, it.isExpanded)
            }
            "program_library" -> replaceFragment(ProgramListV2Fragment.newInstance(user), selectedMenu?.name ?: programs.name.toString())
            "blog" -> replaceFragment(BlogFragment.newInstance(user), selectedMenu?.name ?: blog.name.toString())
            "prospect_profile" -> replaceFragment(ProfileFragment.newInstance(user), selectedMenu?.name ?: profile.name.toString())
            "tasks" -> replaceFragment(TasksDashboardFragment.newInstance(user), selectedMenu?.name ?: tasks.name.toString())
            "timer" -> replaceFragment(TimerFragment.newInstance(user), selectedMenu?.name ?: timer.name.toString())
            "exercise_progress" -> {
                // Clients get ExerciseProgressFragmentTrainer, and trainers and gyms get
                // ExerciseProgressFragment.
                if (!isTrainer && !isGym) replaceFragment(ExerciseProgressFragmentTrainer.newInstance(user), selectedMenu?.name ?: exerciseProgress.name.toString())
                else replaceFragment(ExerciseProgressFragment.newInstance(user), selectedMenu?.name ?: exerciseProgress.name.toString())
            }
            "food_library" -> {
                // The food library screen follows the flavor rather than the role.
                if (flavor == theMaxChallenge) replaceFragment(MaxDietFoodFragment.newInstance(user), selectedMenu?.name ?: foods.name.toString())
                else replaceFragment(DietFoodFragment.newInstance(user), selectedMenu?.name ?: foods.name.toString())
            }
            "max_schedule" -> replaceFragment(MaxScheduleFragment.newInstance(user), selectedMenu?.name ?: scheduler.name.toString())
            "all_trainers" -> replaceFragment(TrainerListFragment.newInstance(user), selectedMenu?.name ?: trainerList.name.toString())
            "message_center" -> {
                // Opening the message center zeroes the stored new-message count. The click
                // handler then refreshes the badges from that count.
                replaceFragment(MessagesFragmentHolder.newInstance(user, false, false, "", true), selectedMenu?.name ?: messages.name.toString())
                PrefManager.getInstance(activity).newMessages = 0
            }
            "live_classes" -> replaceFragment(LiveClassFragment.newInstance(user), selectedMenu?.name ?: liveClasses.name.toString())
            "custom_forms" -> replaceFragment(CustomFormsFragment.newInstance(user), selectedMenu?.name ?: forms.name.toString())
            "help_center" -> replaceFragment(HelpCenterFragment.newInstance(user), selectedMenu?.name ?: helpCenter.name.toString())
            "clients" -> replaceFragment(ClientListFragment.newInstance(user), selectedMenu?.name ?: clientList.name.toString())
            "client_nutrtion" -> {
                if (!isTrainer && !isGym) replaceFragment(DietFragment.newInstance(user), selectedMenu?.name ?: nutrition.name.toString())
                else replaceFragment(DietClientFragment.newInstance(user), selectedMenu?.name ?: nutrition.name.toString())
            }
            "metrics" -> {
                // For clients, metrics opens nothing, and only the final selection runs.
                if (isTrainer) replaceFragment(AssessmentClientListFragment.newInstance(user), selectedMenu?.name ?: metrics.name.toString())
                else if (isGym) replaceFragment(MetricsListFragment.newInstance(user), selectedMenu?.name ?: metrics.name.toString())
            }
            "welcome_video" -> {
                // The page opens once the help-center links are available; the observer goes after
                // that, so each click opens it once.
                val linksData = helpCenterViewModel.links
                // Each click adds a new observer. If the links already hold a value, LiveData
                // delivers it as soon as the activity is started.
                linksData.observe(activity, object : Observer<HelpCenterLinks> {
                    override fun onChanged(links: HelpCenterLinks) {
                        linksData.removeObserver(this)
                        val intent = Intent(Intent.ACTION_VIEW)
                        // links.welcome is parsed as it is and handed to whichever app handles
                        // ACTION_VIEW for it.
                        intent.data = Uri.parse(links.welcome)
                        activity.startActivity(intent)
                    }
                })
            }
            "on_demand" -> {
                // Without a server entry, selectedMenu?.name.toString() passes the text "null" to
                // initOnDemandFragments.
                val onDemandFragment = activity.initOnDemandFragments(selectedMenu?.name.toString())
                replaceFragment(onDemandFragment, selectedMenu?.name ?: onDemand.name.toString())
            }
            "prospect_message_center" -> {
                // Prospects get the by-type message list with argument 1, and the same new-message
                // reset as the message center.
                replaceFragment(MessagesByTypeFragment.newInstance(user, 1, false, false, ""), selectedMenu?.name ?: messages.name.toString())
                PrefManager.getInstance(activity).newMessages = 0
            }
            "notifications" -> {
                replaceFragment(NotificationsFeedFragment.newInstance(user), selectedMenu?.name ?: notifications.name.toString())
                // Opening the notification feed zeroes the stored new-notification count before
                // the badges are refreshed.
                PrefManager.getInstance(activity).newNotifications = 0
            }
            "progress_pictures" -> replaceFragment(PictureFragment.newInstance(user, null), selectedMenu?.name ?: progressPictures.name.toString())
            "exercise_library" -> replaceFragment(WorkoutExerciseFragment.newInstance(user), selectedMenu?.name ?: exercises.name.toString())
            "settings" -> replaceFragment(SettingsFragment.newInstance(user), selectedMenu?.name ?: settings.name.toString())
            "client_progress" -> {
                if (!isTrainer && !isGym) replaceFragment(ClientProgressFragment.newInstance(user), selectedMenu?.name ?: progress.name.toString())
                else replaceFragment(ProgressFragment.newInstance(user), selectedMenu?.name ?: progress.name.toString())
            }
            "my_trainer", "trainer_page" -> replaceFragment(MyTrainerFragment.newInstance(user), selectedMenu?.name ?: myTrainer.name.toString())
            "wearable_health" -> {
                if (!isTrainer && !isGym) replaceFragment(ClientWearableHealthFragment.newInstance(user), selectedMenu?.name ?: healthData.name.toString())
                else replaceFragment(WearableHealthFragment.newInstance(user), selectedMenu?.name ?: healthData.name.toString())
            }
        }
        // Runs after every case, including logout and upgrade. fireOnClick false means the library
        // does not call the click listener again.
        setSelection(drawerItem, false)
    }

    private fun replaceFragment(fragment: Fragment, name: String) {
        activity.replaceFragment(fragment, name)
    }

    private fun getString(id: Int): String {
        return activity.getString(id)
    }

    private fun getAppResources(): Resources {
        return this.activity.resources
    }

    /**
     * Maps a server icon name to a drawable id in this app's package. Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    private fun getResourceId(drawable: String?): Int {
        return getAppResources().getIdentifier(drawable, "drawable", activity.packageName)
    }

    /**
     * The built-in items and triggerDrawerAction use these ids. The keys mirror the literal
     * feature keys used in triggerDrawerAction; a change to one must be made in both places.
     */
    companion object {
        const val ACCOUNT_ID = 29L
        const val ALL_CLIENTS = "all_clients"
        const val ALL_CLIENTS_ID = 38L
        const val ALL_TRAINERS = "all_trainers"
        const val ALL_TRAINERS_ID = 37L
        const val BLOG = "blog"
        const val BLOG_ID = 36L
        const val CLIENTS = "clients"
        /**
         * CLIENTS_ID is 0, the same value menuId returns for "not found" and the starting value of
         * currentMenuIdentifier.
         */
        const val CLIENTS_ID = 0L
        const val CLIENT_CALENDAR = "client_calendar"
        const val CLIENT_CALENDAR_ID = 1L
        /**
         * triggerDrawerAction accepts both spellings of the logout key: "logout" as it may come
         * from the server, and "Logout" from the built-in table.
         */
        const val CLIENT_LOGOUT = "logout"
        const val CLIENT_NUTRITION = "client_nutrtion"
        const val CLIENT_NUTRITION_ID = 7L
        const val CLIENT_PROGRESS = "client_progress"
        const val CLIENT_PROGRESS_ID = 3L
        const val CLIENT_TASKS = "client_tasks"
        const val CLIENT_WORKOUTS = "client_workouts"
        const val CLIENT_WORKOUTS_ID = 2L
        const val CUSTOM_FORMS = "custom_forms"
        const val CUSTOM_FORMS_ID = 16L
        const val DASHBOARD = "dashboard"
        const val DASHBOARD_ID = 40L
        const val EVENTS_ID = 5L
        const val EXERCISE_LIBRARY = "exercise_library"
        const val EXERCISE_LIBRARY_ID = 10L
        const val EXERCISE_PROGRESS = "exercise_progress"
        const val EXERCISE_PROGRESS_ID = 22L
        const val FINANCIALS = "financials"
        const val FINANCIALS_ID = 23L
        const val FITSW_AI = "fitswai"
        const val FITSW_AI_ID = 24L
        const val FOOD_LIBRARY = "food_library"
        const val FOOD_LIBRARY_ID = 13L
        /**
         * These two are group names, not feature keys. init and setDrawerItems match the server's
         * inbox group by these two spellings.
         */
        const val GROUP_INBOX = "Inbox"
        const val GROUP_INBOX_ID = 17L
        const val HELP_CENTER = "help_center"
        const val HELP_CENTER_ID = 35L
        const val HELP_ID = 34L
        const val INBOX = "inbox"
        const val INFORMATION_ID = 39L
        const val LIBRARIES_ID = 8L
        const val LIVE_CLASSES = "live_classes"
        const val LIVE_CLASSES_ID = 25L
        const val LOGOUT = "Logout"
        const val LOGOUT_ID = 33L
        const val MAX_SCHEDULE = "max_schedule"
        const val MAX_SCHEDULER_ID = 28L
        const val MAX_SUPPORT = "max_support"
        const val MAX_TRACKER = "max_tracker"
        const val MAX_TRACKER_ID = 41L
        const val MENU_GROUP = "menu_group"
        const val MESSAGE_CENTER = "message_center"
        const val MESSAGE_CENTER_ID = 18L
        const val METRICS = "metrics"
        const val METRICS_ID = 12L
        const val MY_TRAINER = "my_trainer"
        const val MY_TRAINER_ID = 42L
        const val NOTIFICATIONS = "notifications"
        const val NOTIFICATIONS_ID = 19L
        const val ON_DEMAND = "on_demand"
        const val ON_DEMAND_ID = 11L
        const val PHOTOS = "photos"
        const val PROFILE = "profile"
        const val PROFILE_ID = 30L
        const val PROGRAM_LIBRARY = "program_library"
        const val PROGRAM_LIBRARY_ID = 9L
        const val PROGRESS_DRAWER_ID = 43L
        const val PROGRESS_PICTURES = "progress_pictures"
        const val PROGRESS_PICTURES_ID = 21L
        const val PROSPECT_MESSAGE_CENTER = "prospect_message_center"
        const val PROSPECT_MESSAGE_CENTER_ID = 46L
        const val PROSPECT_PROFILE = "prospect_profile"
        const val RECIPE_LIBRARY = "recipe_library"
        const val RECIPE_LIBRARY_ID = 14L
        const val RESOURCES = "resources"
        const val RESOURCES_ID = 15L
        const val SCHEDULER = "scheduler"
        const val SCHEDULER_ID = 27L
        const val SETTINGS = "settings"
        const val SETTINGS_ID = 31L
        private const val TAG = "HomeScreenDrawerManager"
        const val TASKS = "tasks"
        const val TASKS_ID = 6L
        const val TIMER = "timer"
        const val TIMER_ID = 26L
        const val TOOLS_ID = 20L
        const val TRAINER_DRAWER_ID = 44L
        const val TRAINER_PAGE = "trainer_page"
        const val UPGRADE = "upgrade"
        const val UPGRADE_ID = 32L
        const val WEARABLE_HEALTH = "wearable_health"
        const val WEARABLE_HEALTH_ID = 4L
        const val WELCOME_VIDEO = "welcome_video"
        const val WELCOME_VIDEO_ID = 45L
    }
}
