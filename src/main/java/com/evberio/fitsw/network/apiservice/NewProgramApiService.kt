/*
 * Declares the Retrofit endpoints for the programs backend. All of them are form-encoded POSTs to
 * PATH that take a ready-made field map, which NewProgramRepository builds in its form helper.
 * Each returns an RxJava Single that emits the decoded ApiResponse or an error. The request shape
 * is the same for every method, so the only thing that sets them apart is the type the reply is
 * parsed into, and the caller picks the method that matches the action it sends.
 */
package com.evberio.fitsw.network.apiservice

import com.evberio.fitsw.model.program.AutoMessage
import com.evberio.fitsw.model.program.AutoMessageRequest
import com.evberio.fitsw.model.revamped.ApiResponse
import com.evberio.fitsw.model.revamped.Assignment
import com.evberio.fitsw.model.revamped.Category
import com.evberio.fitsw.model.revamped.LinkExceptionHolder
import com.evberio.fitsw.model.revamped.NumAssignmentsHolder
import com.evberio.fitsw.model.revamped.OnboardingResult
import com.evberio.fitsw.model.revamped.Program
import com.evberio.fitsw.model.revamped.ProgramEventHolder
import com.evberio.fitsw.model.revamped.ProgramEventLinkHolder
import com.evberio.fitsw.model.revamped.ProgramHolder
import com.evberio.fitsw.model.revamped.ProgramLinksListHolder
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The programs API: every call posts email, access_token and an "action" with its own fields to one
 * path; the methods differ only in the data they read back.
 */
interface NewProgramApiService {
    @FormUrlEncoded @POST(PATH) fun programs(@FieldMap fields: Map<String, String>): Single<ApiResponse<List<Program>>>
    @FormUrlEncoded @POST(PATH) fun program(@FieldMap fields: Map<String, String>): Single<ApiResponse<Program>>
    @FormUrlEncoded @POST(PATH) fun programHolder(@FieldMap fields: Map<String, String>): Single<ApiResponse<ProgramHolder>>
    /**
     * The reply's data is typed Any, which suits actions where the caller looks only at the
     * response's other fields.
     */
    @FormUrlEncoded @POST(PATH) fun any(@FieldMap fields: Map<String, String>): Single<ApiResponse<Any>>
    /**
     * NewProgramRepository's createCategory and createCategoryOption read their reply through
     * this, with the data decoded as an Int.
     */
    @FormUrlEncoded @POST(PATH) fun id(@FieldMap fields: Map<String, String>): Single<ApiResponse<Int>>
    @FormUrlEncoded @POST(PATH) fun categories(@FieldMap fields: Map<String, String>): Single<ApiResponse<List<Category>>>
    @FormUrlEncoded @POST(PATH) fun assignments(@FieldMap fields: Map<String, String>): Single<ApiResponse<List<Assignment>>>
    @FormUrlEncoded @POST(PATH) fun numAssignments(@FieldMap fields: Map<String, String>): Single<ApiResponse<NumAssignmentsHolder>>
    @FormUrlEncoded @POST(PATH) fun links(@FieldMap fields: Map<String, String>): Single<ApiResponse<ProgramLinksListHolder>>
    @FormUrlEncoded @POST(PATH) fun link(@FieldMap fields: Map<String, String>): Single<ApiResponse<ProgramEventLinkHolder>>
    @FormUrlEncoded @POST(PATH) fun linkException(@FieldMap fields: Map<String, String>): Single<ApiResponse<LinkExceptionHolder>>
    @FormUrlEncoded @POST(PATH) fun programEvent(@FieldMap fields: Map<String, String>): Single<ApiResponse<ProgramEventHolder>>
    @FormUrlEncoded @POST(PATH) fun messages(@FieldMap fields: Map<String, String>): Single<ApiResponse<List<AutoMessage>>>
    @FormUrlEncoded @POST(PATH) fun messageRequest(@FieldMap fields: Map<String, String>): Single<ApiResponse<AutoMessageRequest>>
    @FormUrlEncoded @POST(PATH) fun onboarding(@FieldMap fields: Map<String, String>): Single<ApiResponse<OnboardingResult>>

    companion object {
        // This is a relative path without a leading slash, so Retrofit resolves it against the
        // configured base URL.
        const val PATH = "api/programs/api.php"
    }
}
