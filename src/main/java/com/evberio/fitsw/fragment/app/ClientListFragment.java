/*
 * Shows the trainer's clients from a fragment-scoped UsersViewModel and turns each row action into
 * navigation. In-app screens open through HomeScreenActivity's replaceFragment with the client's
 * name as title, and calendar screens get an eventType argument added after creation. Adding an
 * event stores the client and type, then asks GetOkToAddPresenter; the answer arrives in
 * onValidLimit, which starts the matching add screen, or in onInvalidLimit. Loading state from the
 * view model goes to handleProgress, and the presenter's progress calls show and hide the
 * inherited progress dialog.
 */
package com.evberio.fitsw.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberio.fitsw.R;
import com.evberio.fitsw.activity.base.HomeScreenActivity;
import com.evberio.fitsw.activity.events.nutrition.AddEditNutritionActivity;
import com.evberio.fitsw.activity.events.task.AddEditTaskActivity;
import com.evberio.fitsw.activity.events.workout.AddEditWorkoutActivity;
import com.evberio.fitsw.activity.upgrade.UpgradeActivity;
import com.evberio.fitsw.adapter.ClientListAdapter;
import com.evberio.fitsw.fragment.base.BaseFragment;
import com.evberio.fitsw.fragment.calendar.CalendarTabFragmentHolder;
import com.evberio.fitsw.fragment.events.ClientComplianceDialogFragment;
import com.evberio.fitsw.model.GetOkToAddData;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.model.revamped.user.ExternalUser;
import com.evberio.fitsw.presenters.GetOkToAddPresenter;
import com.evberio.fitsw.view.IGetOkToAddView;
import com.evberio.fitsw.viewmodel.user.UsersViewModel;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * The trainer's clients (the drawer's clients section) in ClientListAdapter's rows; its tags are
 * edited in TagEditorDialogFragment. A row opens the client's profile, notes and events of a type
 * (the client's calendar showing that type), compliance (ClientComplianceDialogFragment, whose
 * charts lead where the row's do) or a new event behind the plan-limit check, as the calendar's
 * add does. Java, so that one onChartsClicked serves both listeners.
 */
public class ClientListFragment extends BaseFragment implements ClientListAdapter.Listener,
        ClientComplianceDialogFragment.Listener, IGetOkToAddView {

    /** The client and the type of the event being added, while the plan-limit check runs. */
    private ExternalUser clientToAdd;
    private String typeToAdd;

    /**
     * The user goes into the arguments under "user", where getUser reads it back on each call;
     * without arguments getUser returns null.
     */
    public static ClientListFragment newInstance(User user) {
        ClientListFragment fragment = new ClientListFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    private User getUser() {
        return getArguments() != null ? getArguments().getParcelable("user") : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_client_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts without a list; the clients observer fills it.
        ClientListAdapter adapter = new ClientListAdapter(null, this);
        RecyclerView list = view.findViewById(R.id.rvClients);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The tag editor shares this fragment's UsersViewModel.
        UsersViewModel viewModel = new ViewModelProvider(this).get(UsersViewModel.class);
        viewModel.getLoadingData().observe(getViewLifecycleOwner(), this::handleProgress);
        viewModel.getClients().observe(getViewLifecycleOwner(), clients -> {
            adapter.updateList(clients);
            // Each time the list changes, the message shows for a null or empty list and hides
            // otherwise.
            view.findViewById(R.id.tvAlternateMessage).setVisibility(clients == null || clients.isEmpty() ? View.VISIBLE : View.GONE);
        });
        view.findViewById(R.id.btnEditTags).setOnClickListener(v -> new TagEditorDialogFragment().show(getChildFragmentManager(), null));
        // Queried after both observers exist, so the loading state and the result are both seen.
        viewModel.queryClients();
    }

    private void open(ExternalUser client, Fragment screen) {
        // Outside HomeScreenActivity nothing opens; the title falls back to an empty string when
        // the client or its name is null.
        if (getActivity() instanceof HomeScreenActivity) {
            ((HomeScreenActivity) getActivity()).replaceFragment(screen, client != null && client.getUser_name() != null ? client.getUser_name() : "");
        }
    }

    /** The client's calendar, showing the events of the type. */
    private void openCalendar(ExternalUser client, String eventType) {
        // A null client gives a calendar with a null client id and name.
        Fragment calendar = CalendarTabFragmentHolder.newInstance(getUser(), client != null ? client.getUser_id_number() : null, client != null ? client.getUser_name() : null);
        // requireArguments throws IllegalStateException if the new fragment has no arguments
        // bundle; eventType is added to that bundle after creation.
        calendar.requireArguments().putString("eventType", eventType);
        open(client, calendar);
    }

    @Override
    public void onClientClicked(ExternalUser client) {
        Fragment profile = ProfileFragment.Companion.newInstance(getUser());
        // The client rides in the profile's arguments under "client", next to what newInstance put
        // there.
        profile.requireArguments().putParcelable("client", client);
        open(client, profile);
    }

    @Override
    public void onNotesClicked(ExternalUser client) {
        openCalendar(client, "note");
    }

    @Override
    public void onChartsClicked(String eventType, ExternalUser client) {
        // A simplified-nutrition chart stands for the client's nutrition events, as the row's does.
        openCalendar(client, "simplified_nutrition".equals(eventType) ? "nutrition" : eventType);
    }

    @Override
    public void onChartsLongClicked(@NonNull ExternalUser client) {
        ClientComplianceDialogFragment dialog = ClientComplianceDialogFragment.newInstance(client);
        // With this fragment registered, chart taps in the dialog come back to onChartsClicked.
        dialog.registerObserver(this);
        dialog.show(getChildFragmentManager(), "compliance");
    }

    @Override
    public void onAddEventClicked(ExternalUser client, String eventType) {
        // Kept in fields because the presenter answers later, through onValidLimit or
        // onInvalidLimit.
        clientToAdd = client;
        typeToAdd = eventType;
        // A null event type is checked as a workout.
        new GetOkToAddPresenter(this, getContext()).getOkToAdd(getUser(), eventType != null ? eventType : "workout");
    }

    @Override
    public void onValidLimit(GetOkToAddData ok_data) {
        // A detached fragment ignores the answer.
        if (getActivity() == null) return;
        // For example, "task" opens AddEditTaskActivity, "nutrition" AddEditNutritionActivity, and
        // any other type, including "note" or null, AddEditWorkoutActivity.
        Class<?> screen = "task".equals(typeToAdd) ? AddEditTaskActivity.class
                : "nutrition".equals(typeToAdd) ? AddEditNutritionActivity.class : AddEditWorkoutActivity.class;
        // The add screen gets the user, the stored client's name and id (null when no client was
        // stored) and addOrEdit set to "add".
        startActivity(new Intent(getActivity(), screen).putExtra("user", getUser())
                .putExtra("client_name", clientToAdd != null ? clientToAdd.getUser_name() : null)
                .putExtra("client_id", clientToAdd != null ? clientToAdd.getUser_id_number() : null)
                .putExtra("addOrEdit", "add"));
    }

    /** As the calendar's: the refusal, with the upgrade screen offered. */
    @Override
    public void onInvalidLimit(String message) {
        if (getActivity() == null) return;
        MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setTitle(R.string.alert);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.ok, v -> dialog.dismiss());
        // Upgrade closes the dialog before opening UpgradeActivity with the user.
        dialog.setNegativeButton(R.string.upgrade, v -> {
            dialog.dismiss();
            startActivity(new Intent(getActivity(), UpgradeActivity.class).putExtra("user", getUser()));
        });
        dialog.show();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void noInternetConnection(String message) {
    }
}
