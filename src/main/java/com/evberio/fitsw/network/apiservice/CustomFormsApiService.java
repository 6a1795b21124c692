/*
 * Declares the Retrofit calls behind custom forms, each a form-encoded POST to the same
 * customforms endpoint, where only the action value tells the server which operation to run. Each
 * call carries email, access_token and action first, then its own fields. Primitive int and
 * boolean parameters are always written as text, while boxed Integer and String parameters may be
 * dropped and List parameters expand to one pair per element. Replies are ApiResponse wrappers
 * around the returned model, except getCustomFormById, which uses ApiResponseCustomForm.
 */
package com.evberio.fitsw.network.apiservice;

import com.evberio.fitsw.model.custom_forms.AssigningClients;
import com.evberio.fitsw.model.custom_forms.CompleteStatus;
import com.evberio.fitsw.model.custom_forms.CustomForm;
import com.evberio.fitsw.model.custom_forms.Question;
import com.evberio.fitsw.model.custom_forms.QuestionFormCategory;
import com.evberio.fitsw.model.custom_forms.QuestionOptions;
import com.evberio.fitsw.model.custom_forms.QuestionOrganizationList;
import com.evberio.fitsw.model.custom_forms.RemovedQuestion;
import com.evberio.fitsw.model.custom_forms.UpdatedAnswerObject;
import com.evberio.fitsw.model.customforms.QuestionForm;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.ApiResponseCustomForm;

import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The custom forms: forms, questions, categories, answers and assignments. A null field is left out of the form. */
public interface CustomFormsApiService {

    /**
     * Takes the same three fields as getAllAssignedForms below and reads the same list of
     * CustomForm; the two differ only in the action string the caller passes.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<List<CustomForm>>> getAllCustomForms(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<List<CustomForm>>> getAllAssignedForms(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * Lists forms for one client, with client_id as a String and filter passed through as given.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<List<CustomForm>>> getAllFormsForClient(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("client_id") String clientId,
        @Field("filter") String filter
    );

    /**
     * Creates a form from its title alone; the reply is read as a CustomForm.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<CustomForm>> createForm(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_title") String formTitle
    );

    /**
     * form_id is a primitive int, so it is sent on every call, e.g. 42 goes out as form_id=42; the
     * reply is read as a CustomForm.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<CustomForm>> deleteForm(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId
    );

    /**
     * Takes no form id, and its reply data is read as a plain String rather than a model.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<String>> deleteAllForms(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * Sends both form_id and the new form_title; the reply is read as a CustomForm.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<CustomForm>> updateFormTitle(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId,
        @Field("form_title") String formTitle
    );

    /**
     * Fetches the QuestionOptions model with nothing beyond the three common fields.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<QuestionOptions>> getQuestionOptions(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action
    );

    /**
     * This is the only call here whose reply type is ApiResponseCustomForm, with a list of
     * Question as its data; client_id may be null.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponseCustomForm<List<Question>>> getCustomFormById(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId,
        @Field("client_id") String clientId
    );

    /**
     * Takes the same form_id as getCustomFormById but no client_id, and reads the reply as a
     * single CustomForm.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<CustomForm>> getCustomFormTitleById(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId
    );

    /**
     * Every int here is primitive, so form_id, category_id, answer_type_id and
     * second_answer_type_id are always present, e.g. 0 goes out as second_answer_type_id=0. Only
     * the String fields can be dropped, by passing null.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<QuestionForm>> createFormQuestion(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("question") String question,
        @Field("form_id") int formId,
        @Field("category_id") int categoryId,
        @Field("answer_type_id") int answerTypeId,
        @Field("placeholder_text") String placeholderText,
        @Field("second_answer_type_id") int secondAnswerTypeId,
        @Field("second_placeholder_text") String secondPlaceholderText
    );

    /**
     * Unlike createFormQuestion, second_answer_type_id is a boxed Integer here, so null leaves
     * that field out. Every primitive int, user_id_number and question_number included, is always
     * sent.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<QuestionForm>> updateFormQuestion(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("question_id") int questionId,
        @Field("question") String question,
        @Field("question_number") int questionNumber,
        @Field("form_id") int formId,
        @Field("category_id") int categoryId,
        @Field("user_id_number") int userIdNumber,
        @Field("answer_type_id") int answerTypeId,
        @Field("placeholder_text") String placeholderText,
        @Field("second_answer_type_id") Integer secondAnswerTypeId,
        @Field("second_placeholder_text") String secondPlaceholderText
    );

    /**
     * is_integer is a boolean written as true or false. answer_id is a boxed Integer that is
     * dropped when null, while the primitive answer_field_id is always sent.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<UpdatedAnswerObject>> answerFormQuestion(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("client_id") String clientId,
        @Field("question_type") String questionType,
        @Field("answer") String answer,
        @Field("is_integer") boolean isInteger,
        @Field("answer_field_id") int answerFieldId,
        @Field("answer_id") Integer answerId
    );

    /**
     * Posts the source form_id with a form_title; the reply is read as a CustomForm.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<CustomForm>> copyForm(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId,
        @Field("form_title") String formTitle
    );

    /**
     * Assigns one form to one client; the reply data is read as an untyped Object.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<Object>> addFormToClient(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("client_id") String clientId,
        @Field("form_id") int formId
    );

    /**
     * Each element of clientIds becomes its own client_ids[] pair, e.g. ["4", "9"] sends two such
     * pairs, and an empty list sends none. assign_future is a primitive int and is always sent.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<Object>> addFormToMultipleClients(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("client_ids[]") List<String> clientIds,
        @Field("clients_that_filter") String clientsThatFilter,
        @Field("form_id") int formId,
        @Field("assign_future") int assignFuture
    );

    /**
     * Reads an AssigningClients model for the given form_id.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<AssigningClients>> getClientsForAssigning(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId
    );

    /**
     * Here client_id is a primitive int rather than the String the other client calls take; both
     * reach the form as decimal text.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<Object>> removeFormFromClient(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("client_id") int clientId,
        @Field("form_id") int formId
    );

    /**
     * Mirrors addFormToMultipleClients without assign_future: each list element is its own
     * client_ids[] pair, and clients_that_filter goes alongside them.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<Object>> removeFormMultipleClients(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("form_id") int formId,
        @Field("client_ids[]") List<String> clientIds,
        @Field("clients_that_filter") String clientsThatFilter
    );

    /**
     * createFormCategory and removeFormCategory both read a QuestionFormCategory; creation sends a
     * name, and removal sends a primitive category_id.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<QuestionFormCategory>> createFormCategory(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("category_name") String categoryName
    );

    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<QuestionFormCategory>> removeFormCategory(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("category_id") int categoryId
    );

    /**
     * Every entry of the questions map is written as its own field next to email, access_token and
     * action. Retrofit throws IllegalArgumentException for a null map, key or value before the
     * request is sent.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<QuestionOrganizationList>> editFormOrganization(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @FieldMap Map<String, String> questions
    );

    /**
     * Sends question_id and form_id as primitive ints; the reply is read as RemovedQuestion.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<RemovedQuestion>> deleteFormQuestion(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("question_id") int questionId,
        @Field("form_id") int formId
    );

    /**
     * All four values after action are primitive ints, so each is always present, e.g.
     * complete_status 1 with default_form 0 sends complete_status=1 and default_form=0.
     */
    @FormUrlEncoded
    @POST("api/customforms/api.php")
    Single<ApiResponse<CompleteStatus>> updateFormComplete(
        @Field("email") String email,
        @Field("access_token") String accessToken,
        @Field("action") String action,
        @Field("client_id") int clientId,
        @Field("complete_status") int completeStatus,
        @Field("form_id") int formId,
        @Field("default_form") int defaultForm
    );
}
