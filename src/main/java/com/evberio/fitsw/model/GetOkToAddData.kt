package com.evberio.fitsw.model

/** The plan-limit check's answer when an event may be added. */
class GetOkToAddData
