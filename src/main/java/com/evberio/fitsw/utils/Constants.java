/*
 * Gathers the app's shared values in one class with no methods: server and page addresses,
 * preference and intent keys, notification group and channel names, broadcast actions, request
 * codes, date patterns, size and time limits, and small integer codes for tabs, view types, media
 * types and numbered ids. Each primitive or String field set from literals is a compile-time
 * constant, so javac copies its value into every class that reads it, and a changed value needs
 * those classes rebuilt. PICTURE_PATH is different: it is computed at run time, once, when the
 * class is first loaded.
 */
package com.evberio.fitsw.utils;

import android.os.Environment;

import java.io.File;

public class Constants
{
	public static final String FITSW_TEST_URL = "https://new.trainer-app.example/";
	public static final String FITSW_BASE_URL = "https://www.trainer-app.example/";
	/**
	 * Built by joining with the base address, which ends in a slash, so each path gets exactly one
	 * separator and stays a compile-time constant.
	 */
	public static final String FITSW_TERMS_URL = FITSW_BASE_URL + "terms/";
	public static final String FITSW_PRIVACY_URL = FITSW_BASE_URL + "privacy/";

	/**
	 * A complete Authorization header value in the HTTP Basic scheme: the scheme word, one space,
	 * then Base64 credentials, ready to set as the header with no further encoding.
	 */
	public static final String BASIC_AUTH = "Basic dGVzdDp0ZXN0";

	public static final String PREF_WIFI_UPLOAD = "com.evberio.fitsw.wifiuploadpref";
	public static final String PUSH_NOTIFICATION_DATA = "push_notification_data";
	public static final String APP_PREFERENCES = "com.fitsw.app_preferences";

	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB); the product is well inside int range, so it
	 * cannot overflow.
	 */
	public static final int VIDEO_SIZE_LIMIT_BYTES = 20 * 1024 * 1024;
	/**
	 * Counted in seconds: 60 is one minute, so compare it against durations in seconds, not
	 * milliseconds.
	 */
	public static final int VIDEO_AUDIO_DURATION_LIMIT_SECONDS = 60;
	/**
	 * A compile-time false, so switching it to true only reaches a class that reads it once that
	 * class is recompiled.
	 */
	public static final boolean ALWAYS_COMPRESS_VIDEO_MEMO = false;

	public static final String TIME = "time";
	public static final String DISTANCE = "distance";
	public static final String WEIGHT = "weight";
	public static final String INCLINE = "incline";
	public static final String REPS = "reps";
	public static final String SET_POSITION = "set_position";
	public static final String RESISTANCE = "resistance";
	public static final String REP_RANGE = "rep_range";

	/**
	 * These spellings differ from the keys in completeTypes, for example "Not Met" against
	 * "notMet", so String.equals between the two sets returns false.
	 */
	public static final String Complete = "Complete";
    public static final String NotMet = "Not Met";
    public static final String Open = "Open";
	/**
	 * Six keys in a fixed order; the array reference is final but its elements are not, so a write
	 * to any index changes it for every reader.
	 */
	public static final String[] ANSWER_TYPES = {"birthdate",
			"phone",
			"height",
			"height_units",
			"weight",
			"weight_units"};
	/**
	 * Three lowercase keys in the order open, complete, notMet, so index 0 is "open".
	 */
	public static final String[] completeTypes = {"open",
    "complete",
    "notMet"

	};

	//INTENT KEYS
	public static final String USER = "user";
	public static final String CLIENT = "client";
	public static final String LISTENER = "listener";
	public static final String MENU_DATA = "menu_data";
	public static final String MENU_GROUP = "menu_group";
	public static final String IS_CLIENT = "is_client";
	public static final String IS_TRAINER = "is_trainer";
	public static final String IS_CLIENT_WITH_GYM = "is_client_with_gym";
	public static final String CLIENTS_ASSIGNED = "clients_assigned";

	public static final String NAV_ITEM = "nav_item";
	public static final String POSITION = "position";
	public static final String IS_FROM_HOME = "is_from_home";
	public static final String IS_RESULT = "is_result";
	public static final String IS_MULTI_SELECT = "is_multi_select";
	public static final String IS_SINGLE_SELECT = "is_single_select";
	public static final String CLIENT_LIST = "client_list";
	public static final String CLIENT_TRAINER = "client_trainer";

	/**
	 * The key text is the bare word "type", so in a shared Bundle it collides with any other extra
	 * stored under "type".
	 */
	public static final String CHAT_TYPE = "type";
	public static final String CHAT_ROOM = "chat_room";
	public static final String CHAT_ROOM_ID = "chat_room_id";

	public static final String CLIENT_NAME = "clientName";
	public static final String CLIENT_ID = "clientId";
	public static final String RECIPE = "recipe";
	public static final String ACTION = "action";
	public static final String EDIT = "edit";
	public static final String ADD = "add";

	public static final String RECIPE_ID = "recipe_id";
	public static final String EXERCISE = "Exercise";
	public static final String Timer = "Timer";
	public static final String Stopwatch = "Stopwatch";
	public static final String Food_list = "Food List";
	public static final String Clients = "Clients";
	public static final String Diet = "Diets";
	public static final String List = "List";
	public static final String Tasks = "Tasks";

	public static final String GROUP = "group";
	public static final String GYM = "gym";
	public static final String PROSPECT_ACCOUNT = "prospect";
	public static final String TRAINER = "trainer";
	public static final String CUSTOM_SOURCE = "custom";
	public static final String FATSECRET_ATTR_URL = "https://platform.fatsecret.com/api/static/images/powered_by_fatsecret_2x.png";
	public static final String CATEGORY_CHANGED = "category_changed";
	public static final String COMPACT_MODE = "compact_mode";
	public static final String LAST_APP_VERSION = "last_app_version";
    public static final String GROUP_FITSW_MESSAGES = "com.evberio.fitsw.FITSW_MESSAGES";
    public static final String GROUP_FITSW_NOTIFICATIONS = "com.evberio.fitsw.FITSW_NOTIFICATIONS";
    public static final String NOTIFICATION_CHANNEL_ID_MESSAGES = "com.evberio.fitsw.messages.identifier";
    public static final String NOTIFICATION_CHANNEL_ID_OTHER = "com.evberio.fitsw.other.identifier";
    public static final String NOTIFICATION_TAG_MESSAGES = "MESSAGES_NOTIFICATION_TAG";
	public static final String TAB_PREFERENCES = "tab_preference";
	public static final String TAB_SELECTION = "tab_selection";
	public static final String SHOW_ONBOARDING = "show_onboarding";
	public static final String GOOGLE_LINK_PROMPTED = "google_link_prompted";


    public static final int MAX_FIELDS = 6;

    public static final String ACTION_UPDATED = "com.fitsw.updated";
    public static final String ACTION_DELETED = "com.fitsw.deleted";
    public static final String BROADCAST_INTENT_FILTER_PROGRESS = "com.fitsw.progress";
    public static final String BROADCAST_KEY_ACTION = "com.fitsw.action";

    public static final String ACTION_PIC_ADDED = "com.fitsw.added";
    public static final String ACTION_PIC_COMPARISON_ADDED = "com.fitsw.comparison";
    /**
     * Holds the same string as ACTION_PIC_COMPARISON_ADDED, so the two constants are equal and
     * either one matches an intent action set with the other.
     */
    public static final String BROADCAST_INTENT_FILTER_COMPARISON = "com.fitsw.comparison";


    /**
     * Pattern letters: E is the short weekday name, MMM the short month name, dd a two-digit day
     * and yyyy the year; weekday and month names follow the formatter's locale.
     */
    public static final String dateformat_EMMMddyyyy = "E, MMM dd yyyy";
    public static final String dateformat_MMMddyyyy = "MMM dd, yyyy";

	/**
	 * Consecutive ids 1 to 6, none of them zero.
	 */
	public static final int SIMPLE_PROTEIN_ID = 1;
	public static final int SIMPLE_CARBS_ID = 2;
	public static final int SIMPLE_FAT_ID = 3;
	public static final int SIMPLE_FRUIT_ID = 4;
	public static final int SIMPLE_VEG_ID = 5;
	public static final int SIMPLE_WATER_ID = 6;

    /**
     * The REQUEST_CODE_ values in this class (1000 to 1003, 394, 22, 7, 99, 98, 88) are all
     * distinct from one another.
     */
    public static final int REQUEST_CODE_FOOD_LIST = 1000;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 1001;
	public static final int REQUEST_CODE_VIDEO_CAMERA_PERMISSION = 1002;
	public static final int REQUEST_CODE_RECORD_AUDIO_PERMISSION = 1003;
    public static final int REQUEST_CODE_TUTORIAL = 394;

	public static final String ARG_OBJECT = "arg_object";
	/**
	 * Zero-based positions 0, 1 and 2.
	 */
	public static final int FIRST_TAB = 0;
	public static final int SECOND_TAB = 1;
	public static final int THIRD_TAB = 2;
	public static final int REQUEST_CODE_EXTERNAL_STORAGE = 22;
    public static final int REQUEST_CODE_ADD_CLIENTS = 7;
	public static final int REQUEST_CODE_ADD_FOOD = 99;
	public static final int REQUEST_CODE_DETAIL_EXERCISE = 98;
	public static final int REQUEST_CODE_ADD_EXERCISE = 88;
	public static final int MY_RECIPES = 0;
    public static final int RECIPE_CATALOG = 1;
	public static final String EXTRA_EXERCISE_NAME = "extra_exercise_name";
	public static final String EXTRA_EXERCISE_DEMO_LINK = "extra_exercise_demo_link";
	public static final String EXTRA_EXERCISE_GROUP = "extra_exercise_group";
	public static final String EXTRA_EXERCISE_NOTE = "extra_exercise_notes";
	public static final String EXTRA_FOOD = "extra_food";
    public static final String FORM_ID = "form_id";

	/**
	 * RATE_US_POSITION also equals 0, the same value as YES_NO_MAYBE, so these ints can only be
	 * told apart by the context that reads them.
	 */
	public static final int YES_NO_MAYBE = 0;
    public static final int NUMERIC = 1;
	public static final int RATE_US_POSITION = 0;

	/**
	 * Neither final nor a compile-time constant: readers see the current field value, and any code
	 * can reassign it.
	 */
	public static File PICTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    public static final String NOTES = "notes";
    public static final String REPS_HIGH = "reps_upper_limit";
    public static final String REST = "rest";
    public static final String RPE = "rpe";
    public static final String CUSTOM_FORM = "custom_form";

    /**
     * -1000 cannot collide with the platform's RESULT_OK (-1), RESULT_CANCELED (0) or
     * RESULT_FIRST_USER (1).
     */
    public static final int RESULT_EVENT_DELETED = -1000;

	/**Types of views to display workouts*/
	public static final int VIEW_TYPE_TEXT = 0;
	public static final int VIEW_TYPE_IET = 1;
	public static final int VIEW_TYPE_AMRAP = 2;
	public static final String AMRAP = "amrap";
	public static final String RECIPE_TYPE = "recipe_type";
	/**
	 * Status codes 1 and 2; zero is left unassigned.
	 */
	public static final int FILE_TOO_LARGE = 1;
	public static final int UPLOAD_LIMIT_REACHED = 2;

	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_VIDEO = 1;

	/**
	 * Reuses 0 and 1, the same values as TYPE_IMAGE and TYPE_VIDEO, so the two pairs can only be
	 * told apart by context.
	 */
	public static final int CAMERA_VIDEO = 0;
	public static final int GALLERY_VIDEO = 1;
	public static final int PICK_SOUND_RESULT = 693;

	public static final String CARDIO = "cardio";
	public static final String FAVORITE = "favorite";
	/**
	 * Package name plus fully qualified activity name, the pair needed to address one component
	 * explicitly; the activity name begins with the package name.
	 */
	public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
	public static final String YOUTUBE_ACTIVITY = "com.google.android.youtube.PlayerActivity";
}
