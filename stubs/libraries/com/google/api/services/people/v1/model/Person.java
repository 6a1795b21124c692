/* Stand-in for the Google People API's Person (a Google account service): a type the app only names in a listener. */
package com.google.api.services.people.v1.model;

public class Person {
}
