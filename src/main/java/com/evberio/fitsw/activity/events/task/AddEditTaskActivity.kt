/*
 * Uses the plain add/edit event screen unchanged for tasks.
 */
package com.evberio.fitsw.activity.events.task

import com.evberio.fitsw.activity.events.AddEditEventActivity

class AddEditTaskActivity : AddEditEventActivity()
