/*
 * Builds the games main page in one round trip by running a server-side script through the execute
 * method. The constructor sets the script as the code parameter. Parse then turns each per-section
 * game list into an AppsSection and each featured catalog item into a WebApiApplication. Both
 * lists keep the server's order and together form the GamesPage.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class AppsGetGamesMainPage : WebApiRequest<GamesPage>("execute") {

    init {
        // The script is a compile-time constant, so every instance sends the same code and no
        // caller input.
        param("code", script)
    }

    override fun parse(r: JSONObject): GamesPage {
        val sections = mutableListOf<AppsSection>()
        val games = mutableListOf<WebApiApplication>()

        r.getJSONObject("response").run {
            // Each entry is an object the script assembled with id, title, count, view_type and
            // items, and it is handed to AppsSection.parse.
            getJSONArray("sectionsGames")?.let { arrSectionsGames ->
                for (i in 0 until arrSectionsGames.length()) {
                    sections += AppsSection.parse(arrSectionsGames.getJSONObject(i))
                }
            }

            // featured holds the raw apps.getCatalog result, so its apps sit under items rather
            // than directly in the object.
            getJSONObject("featured").getJSONArray("items")?.let { arrGames ->
                for (i in 0 until arrGames.length()) {
                    games += WebApiApplication.CREATOR.parse(arrGames.getJSONObject(i))
                }
            }
        }
        return GamesPage(sections = sections, featured = games)
    }

    companion object {
        /**
         * The script fetches the html5 sections, then a featured catalog of at most 10 android
         * apps, then one catalog of at most 10 android apps for each section id, with description
         * deleted from every app. With 3 sections it makes 5 API calls. Every built section is
         * marked list_simple and carries the catalog's count value rather than the number of items
         * kept.
         */
        private const val script: String =
            "var sections = API.apps.getSections({\n" +
                    "        platform: \"html5\"\n" +
                    "});\n" +
                    "\n" +
                    "var catalogFeatured = API.apps.getCatalog({\n" +
                    "        platform: \"android\",\n" +
                    "        return_friends: 0,\n" +
                    "        filter: \"featured\",\n" +
                    "        count: 10\n" +
                    "});\n" +
                    "\n" +
                    "var sectionIds = sections.items@.id;\n" +
                    "var sectionNames = sections.items@.name;\n" +
                    "var sectionsCount = sectionIds.length;\n" +
                    "var it = 0;\n" +
                    "var sectionsGames = [];\n" +
                    "while (it < sectionsCount) {\n" +
                    "    var sectionId = sectionIds[it];\n" +
                    "    var catalog = API.apps.getCatalog({\n" +
                    "            section_id: sectionId,\n" +
                    "            platform: \"android\",\n" +
                    "            count: 10,\n" +
                    "            return_friends: 0});\n" +
                    "    var catalogLength = catalog.items.length;\n" +
                    "    var games = [];\n" +
                    "    var it2 = 0;\n" +
                    "    while (it2 < catalogLength) {\n" +
                    "        var x = catalog.items[it2];\n" +
                    "        delete x.description;\n" +
                    "        games.push(x);\n" +
                    "        it2 = it2 + 1;\n" +
                    "    }\n" +
                    "    var sectionGames = {\n" +
                    "        id: sectionId,\n" +
                    "        title: sectionNames[it],\n" +
                    "        count: catalog.count,\n" +
                    "        view_type: \"list_simple\",\n" +
                    "        items: games\n" +
                    "    };\n" +
                    "    sectionsGames.push(sectionGames);\n" +
                    "    it = it + 1;\n" +
                    "}\n" +
                    "\n" +
                    "var result = {\n" +
                    "        sections: sections,\n" +
                    "        sectionsGames: sectionsGames,\n" +
                    "        featured: catalogFeatured\n" +
                    "};\n" +
                    "return result;"
    }
}
