/*
 * Distinguishes question entries from the footer entry in a custom form.
 */
package com.evberio.fitsw.enums

enum class CustomFormQuestionEnum {
    QUESTION, FOOTER
}
