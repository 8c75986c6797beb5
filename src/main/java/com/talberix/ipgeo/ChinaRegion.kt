/*
 * Holds a province, city and district name tree; all lists start empty and all names blank.
 */
package com.talberix.ipgeo

internal class ChinaRegion {
    var provinces: List<Province> = listOf()

    class Province {
        var name: String = ""
        var cities: List<City> = listOf()
    }

    class City {
        var name: String = ""
        var districts: List<String> = listOf()
    }
}
