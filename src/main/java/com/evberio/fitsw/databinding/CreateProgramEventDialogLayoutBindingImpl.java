/*
 * Binds a dialog layout to a DialogCreateViewModel that is itself observable: setModel registers
 * it as local field 0, and both setModel and a whole-object change reported by the model set dirty
 * bit 0x1 and schedule executeBindings. Each pass re-reads every value from the model, namely the
 * event text, the repeat option list and choice, and the background and text colour for days 1 to
 * 7, and writes them into the views, with three visibility values derived from the repeat option.
 * Typed text in textView10 flows back through backToEnglish into setEventString, and clicks on the
 * seven day buttons reach _internalCallbackOnClick, which passes each button's source id to
 * itemClicked. Listeners and the text watcher are attached on the pass that invalidateAll
 * triggers, and the constructor calls it last.
 */
package com.evberio.fitsw.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.evberio.fitsw.R;

/**
 * Implements the click Listener interface so the seven OnClickListener objects created in the
 * constructor can call back into _internalCallbackOnClick with their source id.
 */
public class CreateProgramEventDialogLayoutBindingImpl extends CreateProgramEventDialogLayoutBinding implements com.evberio.fitsw.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 12 to 31 are views found by id; slots 0 to 11 are the tagged views that carry
        // bindings, such as textView10, the repeat spinner and the seven day buttons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar2, 12);
        sViewsWithIds.put(R.id.event_type_spinner, 13);
        sViewsWithIds.put(R.id.textView5, 14);
        sViewsWithIds.put(R.id.eventTypeGroup, 15);
        sViewsWithIds.put(R.id.eventTypeDetailsSpinner, 16);
        sViewsWithIds.put(R.id.ivEventInfo, 17);
        sViewsWithIds.put(R.id.textViewMessageBody, 18);
        sViewsWithIds.put(R.id.messageInfoGroup, 19);
        sViewsWithIds.put(R.id.textViewFullName, 20);
        sViewsWithIds.put(R.id.textViewFirstName, 21);
        sViewsWithIds.put(R.id.edittextMessageBody, 22);
        sViewsWithIds.put(R.id.textViewPreviousMessage, 23);
        sViewsWithIds.put(R.id.ivNameInfo, 24);
        sViewsWithIds.put(R.id.textViewTime, 25);
        sViewsWithIds.put(R.id.textViewTimezone, 26);
        sViewsWithIds.put(R.id.ivTimeZoneInfo, 27);
        sViewsWithIds.put(R.id.time_spinner, 28);
        sViewsWithIds.put(R.id.textView11, 29);
        sViewsWithIds.put(R.id.cancel_event_btn, 30);
        sViewsWithIds.put(R.id.add_event_btn, 31);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    // Inverse Binding Event Handlers
    private InverseBindingListener textView10androidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of textView10: the shown text is turned back with backToEnglish
        // before setEventString stores it, reversing the translateEventType call used when the
        // text is bound. With no model the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of model.getEventString()
            //         is model.setEventString(model.backToEnglish((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textView10);
            // localize variables for thread safety
            // model
            com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.backToEnglish((java.lang.String) callbackArg_0)
            java.lang.String modelBackToEnglishCallbackArg0 = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelBackToEnglishCallbackArg0 = model.backToEnglish(((java.lang.String) (callbackArg_0)));

                model.setEventString(((java.lang.String) (modelBackToEnglishCallbackArg0)));
            }
        }
    };

    public CreateProgramEventDialogLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots cover indices 0 to 31, the highest being add_event_btn at 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private CreateProgramEventDialogLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the model itself, registered in slot 0 by
        // setModel.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[22]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.Spinner) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (androidx.constraintlayout.widget.Group) bindings[19]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.Spinner) bindings[28]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            );
        // mapBindings found these views by their tags; the tags are cleared once the views are
        // held in fields.
        this.button2.setTag(null);
        this.button8.setTag(null);
        this.dailyFrequencyTextLayout.setTag(null);
        this.dailyUnitTextLayout.setTag(null);
        this.day3.setTag(null);
        this.day4.setTag(null);
        this.day5.setTag(null);
        this.day6.setTag(null);
        this.day7.setTag(null);
        this.eventRepeatSpinner.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textView10.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 2);
        // Each listener carries a source id from 1 to 7 that _internalCallbackOnClick hands to
        // itemClicked; the field suffixes do not match those ids, for example mCallback26 has id 1
        // and is attached to button2.
        mCallback30 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 5);
        mCallback28 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 3);
        mCallback32 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 7);
        mCallback31 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 6);
        mCallback29 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 4);
        mCallback26 = new com.evberio.fitsw.generated.callback.OnClickListener(this, 1);
        // Comes after the listeners exist, because the pass it schedules attaches them to the
        // buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone makes every block in executeBindings run, since the refresh mask 0x3
                // and the listener test 0x2 both contain it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; other ids return false, and a value of another type
        // fails the cast with ClassCastException.
        if (7 == variableId) {
            setModel((com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel Model) {
        // Moves the observer from the previous model to the new one before it is stored, so
        // changes from a replaced model no longer mark this binding dirty; a null model just drops
        // the observer.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the model registered in setModel; a true result lets the base class
                // schedule a rebind.
                return onChangeModel((com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel Model, int fieldId) {
        // Only fieldId 0, the whole-object id, marks the model dirty; a change reported under any
        // other field id returns false and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model
        com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
        java.lang.String modelEventString = null;
        java.lang.String modelTranslateEventTypeModelEventString = null;
        java.lang.String[] modelRepeatOptionsArray = null;
        com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.RepeatOptions modelRepeatOptions = null;
        boolean modelRepeatOptionsDaily = false;
        boolean modelRepeatOptionsNotNone = false;
        boolean modelRepeatOptionsWeekly = false;
        int dailyFrequencyTextLayoutAndroidVisibility = 0;
        int dailyUnitTextLayoutAndroidVisibility = 0;
        int modelRepeatOptionsWeeklyViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable modelGetDayBackground1 = null;
        android.graphics.drawable.Drawable modelGetDayBackground2 = null;
        android.graphics.drawable.Drawable modelGetDayBackground3 = null;
        android.graphics.drawable.Drawable modelGetDayBackground4 = null;
        android.graphics.drawable.Drawable modelGetDayBackground5 = null;
        android.graphics.drawable.Drawable modelGetDayBackground6 = null;
        android.graphics.drawable.Drawable modelGetDayBackground7 = null;
        int modelGetDayTextColor1 = 0;
        int modelGetDayTextColor2 = 0;
        int modelGetDayTextColor3 = 0;
        int modelGetDayTextColor4 = 0;
        int modelGetDayTextColor5 = 0;
        int modelGetDayTextColor6 = 0;
        int modelGetDayTextColor7 = 0;

        // There is one flag for the whole model, so any model change or full refresh re-reads and
        // re-applies every value below, not just the property that changed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model all getters are skipped, leaving backgrounds null, colours 0,
                // the option array and text null, and the repeat option null.
                if (model != null) {
                    // read model.getEventString()
                    modelEventString = model.getEventString();
                    // read model.getDayTextColor(1)
                    modelGetDayTextColor1 = model.getDayTextColor(1);
                    // read model.getDayBackground(1)
                    modelGetDayBackground1 = model.getDayBackground(1);
                    // read model.getDayBackground(2)
                    modelGetDayBackground2 = model.getDayBackground(2);
                    // read model.getDayTextColor(3)
                    modelGetDayTextColor3 = model.getDayTextColor(3);
                    // read model.getDayBackground(3)
                    modelGetDayBackground3 = model.getDayBackground(3);
                    // read model.getDayTextColor(2)
                    modelGetDayTextColor2 = model.getDayTextColor(2);
                    // read model.getRepeatOptionsArray()
                    modelRepeatOptionsArray = model.getRepeatOptionsArray();
                    // read model.getRepeatOptions()
                    modelRepeatOptions = model.getRepeatOptions();
                    // read model.getDayTextColor(5)
                    modelGetDayTextColor5 = model.getDayTextColor(5);
                    // read model.getDayBackground(5)
                    modelGetDayBackground5 = model.getDayBackground(5);
                    // read model.getDayTextColor(4)
                    modelGetDayTextColor4 = model.getDayTextColor(4);
                    // read model.getDayBackground(4)
                    modelGetDayBackground4 = model.getDayBackground(4);
                    // read model.getDayBackground(7)
                    modelGetDayBackground7 = model.getDayBackground(7);
                    // read model.getDayTextColor(7)
                    modelGetDayTextColor7 = model.getDayTextColor(7);
                    // read model.getDayTextColor(6)
                    modelGetDayTextColor6 = model.getDayTextColor(6);
                    // read model.getDayBackground(6)
                    modelGetDayBackground6 = model.getDayBackground(6);
                }


                // The stored event string is shown in translated form; the inverse listener undoes
                // this with backToEnglish.
                if (model != null) {
                    // read model.translateEventType(model.getEventString())
                    modelTranslateEventTypeModelEventString = model.translateEventType(modelEventString);
                }
                // With a null repeat option, as when no model is set, the DAILY and WEEKLY tests
                // are false and the NONE test is true.
                modelRepeatOptionsDaily = (modelRepeatOptions) == (com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.RepeatOptions.DAILY);
                modelRepeatOptionsNotNone = (modelRepeatOptions) != (com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.RepeatOptions.NONE);
                modelRepeatOptionsWeekly = (modelRepeatOptions) == (com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.RepeatOptions.WEEKLY);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (modelRepeatOptionsDaily) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (modelRepeatOptionsNotNone) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (modelRepeatOptionsWeekly) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. Example: WEEKLY gives daily false,
                // notNone true and weekly true, so the frequency layout is gone and the unit
                // layout and the seven day buttons are shown; NONE hides all three; a null option
                // shows only the unit layout.
                dailyFrequencyTextLayoutAndroidVisibility = (modelRepeatOptionsDaily) ? (0) : (8);
                dailyUnitTextLayoutAndroidVisibility = (modelRepeatOptionsNotNone) ? (0) : (8);
                modelRepeatOptionsWeeklyViewVISIBLEViewGONE = (modelRepeatOptionsWeekly) ? (0) : (8);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Day n from 1 to 7 maps to button2, button8, day3 to day7 and takes
            // getDayBackground(n) and getDayTextColor(n); new values reach the buttons only after
            // setModel or a whole-object change from the model.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.button2, modelGetDayBackground1);
            this.button2.setTextColor(modelGetDayTextColor1);
            this.button2.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.button8, modelGetDayBackground2);
            this.button8.setTextColor(modelGetDayTextColor2);
            this.button8.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            this.dailyFrequencyTextLayout.setVisibility(dailyFrequencyTextLayoutAndroidVisibility);
            this.dailyUnitTextLayout.setVisibility(dailyUnitTextLayoutAndroidVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.day3, modelGetDayBackground3);
            this.day3.setTextColor(modelGetDayTextColor3);
            this.day3.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.day4, modelGetDayBackground4);
            this.day4.setTextColor(modelGetDayTextColor4);
            this.day4.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.day5, modelGetDayBackground5);
            this.day5.setTextColor(modelGetDayTextColor5);
            this.day5.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.day6, modelGetDayBackground6);
            this.day6.setTextColor(modelGetDayTextColor6);
            this.day6.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.day7, modelGetDayBackground7);
            this.day7.setTextColor(modelGetDayTextColor7);
            this.day7.setVisibility(modelRepeatOptionsWeeklyViewVISIBLEViewGONE);
            // A null option array, as when no model is set, is passed through as null.
            androidx.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.eventRepeatSpinner, modelRepeatOptionsArray);
            // setText leaves textView10 alone when its text already matches, which stops the loop
            // of setEventString, model change and rebind after one round.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, modelTranslateEventTypeModelEventString);
        }
        // Only on a full refresh, so click listeners and the text watcher are attached once per
        // invalidateAll and not on every model change.
        if ((dirtyFlags & 0x2L) != 0) {

            // Source ids follow the day order: button2 is 1, button8 is 2, and day3 through day7
            // are 3 through 7.
            this.button2.setOnClickListener(mCallback26);
            this.button8.setOnClickListener(mCallback27);
            this.day3.setOnClickListener(mCallback28);
            this.day4.setOnClickListener(mCallback29);
            this.day5.setOnClickListener(mCallback30);
            this.day6.setOnClickListener(mCallback31);
            this.day7.setOnClickListener(mCallback32);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textView10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textView10androidTextAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads mModel once into a local; a click with no model set does nothing, and an
        // unknown source id falls to default and is ignored.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(1);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(2);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(3);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(4);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(5);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(6);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.evberio.fitsw.fragment.programs.CreateProgramEventDialog.DialogCreateViewModel model = mModel;
                if ((model) != (null)) {
                    model.itemClicked(7);
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.getRepeatOptions() == RepeatOptions.DAILY ? View.VISIBLE : View.GONE
        flag 3 (0x8L): model.getRepeatOptions() == RepeatOptions.DAILY ? View.VISIBLE : View.GONE
        flag 4 (0x10L): model.getRepeatOptions() != RepeatOptions.NONE ? View.VISIBLE : View.GONE
        flag 5 (0x20L): model.getRepeatOptions() != RepeatOptions.NONE ? View.VISIBLE : View.GONE
        flag 6 (0x40L): model.getRepeatOptions() == RepeatOptions.WEEKLY ? View.VISIBLE : View.GONE
        flag 7 (0x80L): model.getRepeatOptions() == RepeatOptions.WEEKLY ? View.VISIBLE : View.GONE
    flag mapping end*/
}
