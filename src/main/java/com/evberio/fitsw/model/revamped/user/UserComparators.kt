package com.evberio.fitsw.model.revamped.user

/**
 * Trims the name and takes the text before the first space. A one-word name comes back whole and
 * null becomes "", so "  Ana Maria Lopez " gives "Ana".
 */
private fun firstName(name: String?) = name?.trim()?.substringBefore(' ') ?: ""
/**
 * Takes the text after the last space, so the same name gives "Lopez"; a one-word name comes back
 * whole.
 */
private fun lastName(name: String?) = name?.trim()?.substringAfterLast(' ') ?: ""

/** Orders users by the first word of their name. */
class UserFirstNameComparator : Comparator<ExternalUser> {
    override fun compare(a: ExternalUser, b: ExternalUser) = firstName(a.user_name).compareTo(firstName(b.user_name), true)
}

/** Orders users by the last word of their name. */
class UserLastNameComparator : Comparator<ExternalUser> {
    override fun compare(a: ExternalUser, b: ExternalUser) = lastName(a.user_name).compareTo(lastName(b.user_name), true)
}

class TrainerFirstNameComparator : Comparator<ExternalUser> {
    /**
     * The comparison ignores case. A user with no trainer name compares as "" and so sorts before
     * every named one.
     */
    override fun compare(a: ExternalUser, b: ExternalUser) = firstName(a.trainer_user_name).compareTo(firstName(b.trainer_user_name), true)
}

class TrainerLastNameComparator : Comparator<ExternalUser> {
    override fun compare(a: ExternalUser, b: ExternalUser) = lastName(a.trainer_user_name).compareTo(lastName(b.trainer_user_name), true)
}
