/*
 * Steps through onboarding questions one child fragment at a time. answers holds the options
 * chosen so far, and its size is the index of the next category to ask. Each onFinish from a
 * PickCategoryOptionFragment appends one answer and advances. When every category is answered, the
 * result fragment replaces the page and is handed the list.
 */
package com.evberio.fitsw.fragment.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evberio.fitsw.R
import com.evberio.fitsw.databinding.FragmentOnboardingBinding
import com.evberio.fitsw.model.revamped.CategoryOption
import com.evberio.fitsw.viewmodel.app.HomeScreenViewModel

/**
 * Onboarding on the home screen: one PickCategoryOptionFragment per category of the activity's
 * HomeScreenViewModel, then the OnboardingResultFragment for the options chosen.
 */
class OnboardingFragment : Fragment(), PickCategoryOptionFragment.OnFinishedListener {
    private lateinit var homeViewModel: HomeScreenViewModel
    private val answers = arrayListOf<CategoryOption>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOnboardingBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel = ViewModelProvider(requireActivity())[HomeScreenViewModel::class.java]
        // answers lives as long as the fragment instance, so a recreated view resumes at the next
        // unanswered category instead of the first.
        showQuestion(answers.size)
    }

    private fun showQuestion(index: Int) {
        // If the categories have not loaded yet, nothing is shown, and this fragment makes no
        // further call until a page finishes.
        val categories = homeViewModel.onboardingCategories.value ?: return
        // For example, with 3 categories, answer counts 0, 1 and 2 show questions, and a count of
        // 3 moves on to the result.
        if (index < categories.size) {
            val page = PickCategoryOptionFragment.newInstance(categories[index])
            page.registerObserver(this)
            childFragmentManager.beginTransaction().replace(R.id.onboardingContainer, page).commit()
        } else {
            val result = OnboardingResultFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.onboardingContainer, result).commit()
            // commit runs later, so the answers reach the result fragment before it is attached.
            result.sendResult(answers)
        }
    }

    /**
     * Selecting an option records nothing; only onFinish adds an answer.
     */
    override fun onOptionSelected(selectedOption: CategoryOption) {
    }

    override fun onFinish(selectedOption: CategoryOption) {
        answers.add(selectedOption)
        showQuestion(answers.size)
    }
}
