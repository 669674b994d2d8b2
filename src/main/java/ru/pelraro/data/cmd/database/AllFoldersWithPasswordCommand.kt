/*
 * Narrows the folder query inherited from LoadFolders to folders whose access_type column equals
 * 1, joined to the base condition with AND.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.stmt.Where
import java.sql.SQLException
import ru.pelraro.data.entities.MailBoxFolder

class AllFoldersWithPasswordCommand(context: Context, login: String) : LoadFolders(context, login) {
    @Throws(SQLException::class)
    override fun applyFilter(base: Where<MailBoxFolder, Int>): Where<MailBoxFolder, Int> {
        return base.and().eq("access_type", 1)
    }
}
