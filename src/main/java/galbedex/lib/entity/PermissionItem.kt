/*
 * Immutable value holding a permission's name, title and description.
 */
package galbedex.lib.entity

data class PermissionItem(val name: String, val title: String, val description: String)
