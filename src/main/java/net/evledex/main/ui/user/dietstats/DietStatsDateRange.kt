/*
 * Declares DietStatsDateRange, a class with no members or behaviour.
 */
package net.evledex.main.ui.user.dietstats

class DietStatsDateRange
