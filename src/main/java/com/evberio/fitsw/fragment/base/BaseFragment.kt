/*
 * Gives fragments a shared progress spinner driven by a count of running processes, plus a hook
 * that tells a listener when the view is ready. The dialog is built in onCreate, or again in
 * onViewCreated if no context was present then. Both show and hide check the activity state first,
 * and onStop and onDestroy hide the spinner so it does not outlive the screen.
 */
package com.evberio.fitsw.fragment.base

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.evberio.fitsw.interfaces.FragmentWithBackPressed
import com.evberio.fitsw.utils.Utils
import cn.pedant.SweetAlert.SweetAlertDialog

open class BaseFragment : Fragment(), FragmentWithBackPressed {

    private var listener: FragmentCreatedListener? = null

    protected var progressDialog: SweetAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the case where onCreate ran without a context and left the dialog null.
        if(progressDialog == null) initProgressDialog()
        listener?.onViewCreated(this)
    }

    protected fun initProgressDialog(){
        if(context == null) return
        progressDialog = Utils.progressDialog(context)
        // Cancelling the spinner is forwarded to the activity as a back press, so the user can
        // leave the screen while work is pending.
        progressDialog?.setOnCancelListener { activity?.onBackPressed() }
    }

    fun setViewCreatedListener(listener: FragmentCreatedListener?){
        this.listener = listener;
    }

    /**
     * Zero, negative or null counts hide the spinner, and any positive count shows it. For
     * example, a count of 2 shows it, and it stays until the count drops to 0.
     */
    fun handleProgress(processes: Int?){
        if(processes == null || processes <= 0)
            hideProgressDialog()
        else
            showProgressDialog()
    }

    protected fun showProgressDialog(){
        // Skips showing when the fragment is detached, being removed or its activity is destroyed,
        // since the dialog needs a live window.
        if(activity == null
            || activity?.isDestroyed == true
            || !isAdded
            || isRemoving
        )return
        if(progressDialog != null && progressDialog?.isShowing == false)
            progressDialog?.show()
    }

    protected fun hideProgressDialog(){
        if(activity == null
            || activity?.isDestroyed == true
        )return
        // Dismiss errors are only logged, so teardown in onStop and onDestroy continues.
        if(progressDialog != null && progressDialog?.isShowing == true){
            try{
                progressDialog?.dismiss()
            }catch (e: Exception){
                Log.d(TAG, "hideProgressDialog exception : $e")
            }

        }
    }

    override fun onStop() {
        hideProgressDialog()
        super.onStop()
    }

    override fun onDestroy() {
        hideProgressDialog()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object{
        private const val TAG = "BaseFragment"

        /**
         * The empty default lets subclasses override only what they need. It runs at the end of
         * onViewCreated, receiving the fragment itself.
         */
        abstract class FragmentCreatedListener{
            open fun onViewCreated(fragment: BaseFragment){}
        }
    }
}
