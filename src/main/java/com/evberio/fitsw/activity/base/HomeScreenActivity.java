package com.evberio.fitsw.activity.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evberio.fitsw.R;
import com.evberio.fitsw.fragment.ondemand.OnDemandCategoriesFragment;
import com.evberio.fitsw.fragment.onboarding.OnboardingFragment;
import com.evberio.fitsw.fragment.dashboard.DashboardFragment;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.MenuData;
import com.evberio.fitsw.network.repository.InitRepository;
import com.evberio.fitsw.network.repository.MetricsRepository;
import com.evberio.fitsw.utils.HomeScreenFragmentStack;
import com.evberio.fitsw.utils.PrefManager;
import com.evberio.fitsw.utils.ReviewsUtil;
import com.evberio.fitsw.viewmodel.app.HomeScreenViewModel;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * The home screen: a toolbar over a container of fragments, with the fragments shown before kept
 * for the back button. It loads the init data and the menu of the signed-in user.
 */
public class HomeScreenActivity extends BaseActivity {

    private static final String TAG = "HomeScreenActivity";

    private final HomeScreenFragmentStack<Pair<Fragment, String>> fragmentStack = new HomeScreenFragmentStack<>(10);
    private final CompositeDisposable disposable = new CompositeDisposable();
    private User user;
    private List<MenuData> menuDataItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        user = getIntent().getParcelableExtra("detail");
        if (user == null) user = PrefManager.getInstance(this).getUser();
        initToolbar(getString(R.string.home), null);
        queryInitData();
        HomeScreenViewModel homeViewModel = new ViewModelProvider(this).get(HomeScreenViewModel.class);
        homeViewModel.getOnboardingCategories().observe(this, categories -> replaceFragment(new OnboardingFragment(), getString(R.string.onboarding)));
        if (savedInstanceState == null) homeViewModel.checkOnboarding();
        if (user != null && user.getDataNoArray() != null && user.getDataNoArray().isUserAClient()) {
            findViewById(R.id.home_placeholder).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, DashboardFragment.newInstance(user)).commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        query(InitRepository.INSTANCE.getMenuRefreshStatus(user), status -> {
            if (Boolean.TRUE.equals(status.getRefresh())) queryMenuData();
        });
    }

    public void queryInitData() {
        PrefManager prefManager = PrefManager.getInstance(this);
        query(InitRepository.INSTANCE.getInitData(user), initData -> {
            if (initData.getNewMessages() != null) prefManager.setNewMessages(initData.getNewMessages());
            if (initData.getNewNotifications() != null) prefManager.setNewNotifications(initData.getNewNotifications());
        });
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            query(InitRepository.INSTANCE.getAndroidInitData(user, version),
                    androidInitData -> prefManager.setSecretKey(androidInitData.getSecretKey()));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "queryInitData: no package info", e);
        }
        queryMenuData();
        query(MetricsRepository.INSTANCE.getMetricUnits(user), prefManager::setMetricUnits);
    }

    private void queryMenuData() {
        query(InitRepository.INSTANCE.getMenuData(user), menuData -> menuDataItems = menuData.getMenu());
    }

    /** Runs a backend call and hands its data on when it succeeds; failures are only logged. */
    private <T> void query(Single<ApiResponse<T>> call, Consumer<T> onData) {
        disposable.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if ("1".equals(response.getSuccess()) && response.getData() != null) {
                        onData.accept(response.getData());
                    } else {
                        Log.e(TAG, "query failed: " + response.getMessage());
                    }
                }, error -> Log.e(TAG, "query failed", error)));
    }

    public List<MenuData> getMenuDataItems() {
        return menuDataItems;
    }

    /** The title a fragment shows in the toolbar. */
    public void setTvToolBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void replaceFragment(Fragment fragment, String title) {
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
