package com.evberio.fitsw.fragment.programs

import com.evberio.fitsw.viewmodel.app.NewProgramsViewModel

/** Reading the program dialogs' filters fetches the categorization categories into categories. */
val NewProgramsViewModel.filters get() = getFilters()
