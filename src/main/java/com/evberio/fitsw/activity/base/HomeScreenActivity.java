package com.evberio.fitsw.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evberio.fitsw.R;
import com.evberio.fitsw.activity.account.LoginActivity;
import com.evberio.fitsw.activity.upgrade.UpgradeActivity;
import com.evberio.fitsw.fragment.diet.DietFragment;
import com.evberio.fitsw.fragment.ondemand.OnDemandCategoriesFragment;
import com.evberio.fitsw.fragment.onboarding.OnboardingFragment;
import com.evberio.fitsw.fragment.dashboard.DashboardFragment;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.MenuData;
import com.evberio.fitsw.network.repository.InitRepository;
import com.evberio.fitsw.network.repository.MetricsRepository;
import com.evberio.fitsw.utils.CustomAlertDialog;
import com.evberio.fitsw.utils.HomeScreenDrawerManager;
import com.evberio.fitsw.utils.HomeScreenFragmentStack;
import com.evberio.fitsw.utils.PrefManager;
import com.evberio.fitsw.utils.ReviewsUtil;
import com.evberio.fitsw.viewmodel.app.HelpCenterViewModel;
import com.evberio.fitsw.viewmodel.app.HomeScreenViewModel;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * The home screen: a toolbar over a container of fragments, with the fragments shown before kept
 * for the back button, and the drawer built from the signed-in user's menu (the fixed items of the
 * user's role when there is none), which opens every section.
 */
public class HomeScreenActivity extends BaseActivity {

    private static final String TAG = "HomeScreenActivity";

    private final HomeScreenFragmentStack<Pair<Fragment, String>> fragmentStack = new HomeScreenFragmentStack<>(10);
    private final CompositeDisposable disposable = new CompositeDisposable();
    private User user;
    private List<MenuData> menuDataItems;
    private HomeScreenViewModel homeViewModel;
    private HomeScreenDrawerManager drawerManager;
    private String lastSelected = "";
    /** Whether the onboarding was checked; the drawer's dashboard item clears it so that it is checked again. */
    public boolean programsPrompted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        user = getIntent().getParcelableExtra("detail");
        if (user == null) user = PrefManager.getInstance(this).getUser();
        initToolbar(getString(R.string.home), null);
        homeViewModel = new ViewModelProvider(this).get(HomeScreenViewModel.class);
        homeViewModel.getOnboardingCategories().observe(this, categories -> replaceFragment(new OnboardingFragment(), getString(R.string.onboarding)));
        programsPrompted = savedInstanceState != null;
        queryInitData();
        query(InitRepository.INSTANCE.getMenuData(user), menuData -> showDrawer(menuData.getMenu()), () -> showDrawer(null));
        if (user != null && user.getDataNoArray() != null && user.getDataNoArray().isUserAClient()) {
            findViewById(R.id.home_placeholder).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, DashboardFragment.newInstance(user)).commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The account screens may have changed the stored user's name or picture.
        if (drawerManager != null) drawerManager.updateProfile();
        query(InitRepository.INSTANCE.getMenuRefreshStatus(user), status -> {
            if (Boolean.TRUE.equals(status.getRefresh())) recreate();
        });
    }

    public void queryInitData() {
        PrefManager prefManager = PrefManager.getInstance(this);
        query(InitRepository.INSTANCE.getInitData(user), initData -> {
            if (initData.getNewMessages() != null) prefManager.setNewMessages(initData.getNewMessages());
            if (initData.getNewNotifications() != null) prefManager.setNewNotifications(initData.getNewNotifications());
            setNumberOfNewMessage();
            setNumberOfNewNotifications();
        });
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            query(InitRepository.INSTANCE.getAndroidInitData(user, version),
                    androidInitData -> prefManager.setSecretKey(androidInitData.getSecretKey()));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "queryInitData: no package info", e);
        }
        if (!programsPrompted) {
            programsPrompted = true;
            homeViewModel.checkOnboarding();
        }
        query(MetricsRepository.INSTANCE.getMetricUnits(user), prefManager::setMetricUnits);
    }

    /**
     * Builds the drawer from the menu, or from the fixed items of the user's role when there is
     * none, and opens the role's home section when no screen is shown yet.
     */
    private void showDrawer(List<MenuData> items) {
        menuDataItems = items;
        drawerManager = new HomeScreenDrawerManager(this, findViewById(R.id.toolbar),
                new ViewModelProvider(this).get(HelpCenterViewModel.class), items);
        initBackButton(); // the up arrow the drawer's toggle shows below a section
        drawerManager.createDrawer();
        drawerManager.initDrawerItems();
        setNumberOfNewMessage();
        setNumberOfNewNotifications();
        IDrawerItem<?> home = drawerManager.getHomeDrawer() != null ? drawerManager.getHomeDrawer() : drawerManager.getDrawerItem(lastSelected);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (home != null && (shown == null || drawerManager.getHomeFragmentType().isInstance(shown))) {
            drawerManager.setSelection(home, shown == null);
            // A client's first dashboard, shown before the drawer, is kept for Back under its item's name.
            if (shown != null) fragmentStack.push(new Pair<>(shown, String.valueOf(home.getTag())));
        }
    }

    private <T> void query(Single<ApiResponse<T>> call, Consumer<T> onData) {
        query(call, onData, null);
    }

    /** Runs a backend call and hands its data on when it succeeds; failures are logged, then onFailure runs. */
    private <T> void query(Single<ApiResponse<T>> call, Consumer<T> onData, Runnable onFailure) {
        disposable.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("1".equals(response.getSuccess()) && response.getData() != null) {
                        onData.accept(response.getData());
                    } else {
                        Log.e(TAG, "query failed: " + response.getMessage());
                        if (onFailure != null) onFailure.run();
                    }
                }, error -> {
                    Log.e(TAG, "query failed", error);
                    if (onFailure != null) onFailure.run();
                }));
    }

    public String getLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(String lastSelected) {
        this.lastSelected = lastSelected;
    }

    /** The new message count (stored by the init data and the messages screens) on the messages item and the inbox group. */
    public void setNumberOfNewMessage() {
        if (drawerManager == null) return;
        drawerManager.updateBadge(drawerManager.getMessagesId(), badge(PrefManager.getInstance(this).getNewMessages()));
        updateInboxBadge();
    }

    public void setNumberOfNewNotifications() {
        if (drawerManager == null) return;
        drawerManager.updateBadge(drawerManager.getNotificationsId(), badge(PrefManager.getInstance(this).getNewNotifications()));
        updateInboxBadge();
    }

    private void updateInboxBadge() {
        PrefManager prefManager = PrefManager.getInstance(this);
        drawerManager.updateBadge(drawerManager.getGroupInboxId(), badge(prefManager.getNewMessages() + prefManager.getNewNotifications()));
    }

    /** A count as a badge; no badge text for none. */
    private static StringHolder badge(int count) {
        return new StringHolder(count > 0 ? String.valueOf(count) : "");
    }

    /** The drawer's logout: after the confirmation the stored user is cleared and the sign-in form opens. */
    public void showLogoutUserDialog() {
        CustomAlertDialog.INSTANCE.showConfirmationDialog(this, getString(R.string.logout_text), getString(R.string.logout_confirm),
                getString(R.string.logout_text), getString(R.string.cancel), (dialog, which) -> {
                    if (which != DialogInterface.BUTTON_POSITIVE) return;
                    PrefManager.getInstance(this).clearUser();
                    startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                });
    }

    /** The challenge edition's nutrition tracker: the user's nutrition. */
    public void onNutritionTrackerClicked() {
        replaceFragment(DietFragment.Companion.newInstance(user), getString(R.string.tracker));
    }

    /** Billing is not part of this app: the upgrade screen answers as for an unpaid account. */
    public void upgradeUser() {
        startActivity(new Intent(this, UpgradeActivity.class));
    }

    public List<MenuData> getMenuDataItems() {
        return menuDataItems;
    }

    /** The title a fragment shows in the toolbar. */
    public void setTvToolBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /** Shows the screen under the title; one that is not the drawer's last section gets the back arrow in place of the drawer's. */
    public void replaceFragment(Fragment fragment, String title) {
        if (drawerManager != null) {
            if (title.equals(lastSelected)) drawerManager.restoreDrawerState();
            else drawerManager.showBackButton();
        }
        findViewById(R.id.home_placeholder).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        getSupportActionBar().setTitle(title);
        fragmentStack.push(new Pair<>(fragment, title));
        // Every screen opened counts; after enough of them the feedback prompt may show.
        if (ReviewsUtil.registerInteraction()) ReviewsUtil.launchFeedbackFlow(getSupportFragmentManager(), null);
    }

    /** The on-demand section (name is its title, which the caller shows): its categories, each opening its videos. */
    public Fragment initOnDemandFragments(String name) {
        return OnDemandCategoriesFragment.newInstance(user);
    }

    @Override
    public void onBackPressed() {
        if (fragmentStack.size() > 0) {
            Pair<Fragment, String> previous = fragmentStack.pop();
            // A drawer section shown again is selected again.
            IDrawerItem<?> item = drawerManager != null ? drawerManager.getDrawerItem(previous.getSecond()) : null;
            if (item != null) {
                lastSelected = previous.getSecond();
                drawerManager.setSelection(item, false);
            }
            replaceFragment(previous.getFirst(), previous.getSecond());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        super.onDestroy();
    }
}
