package com.drabelix.card.maker.free.greetings.main

import unnamed.BillingActivity

// Missing from the first commit; written from its callers (see the issue that owns it).
class SearchActivity : BillingActivity()
