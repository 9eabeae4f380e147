/*
 * One map location with its coordinates and a flag for collaboration with the fund.
 */
package ru.pribelix.donor.model

class MapPoint(
    val address: String,
    val url: String,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    info: String,
    val isCollaboratingWithFund: Boolean
)
