/*
 * Declares DietSummaryResource and DietDetailsResource, two classes without any members.
 */
package net.evledex.main.ui.user.dietsummary

class DietSummaryResource

class DietDetailsResource
