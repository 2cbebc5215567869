package com.drabelix.card.maker.free.greetings.fragments

/**
 * A page of cards that arrived for the fragment's list; RangeInsertedRunnable tells the adapter
 * where they were appended.
 */
internal class DataObserver(val fragment: CardsFragment, val newItems: List<Any>)
