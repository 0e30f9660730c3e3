/*
 * Declares ExclusionsResource, a class with no members or behaviour.
 */
package net.evledex.main.ui.user.data

class ExclusionsResource
