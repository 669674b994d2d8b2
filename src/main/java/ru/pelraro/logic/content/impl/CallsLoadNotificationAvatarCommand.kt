/*
 * Defines a command that loads a notification avatar bitmap for an email and avatar URL. It runs
 * on the single executor named FILE_IO and asks NotificationAvatarLoader for cache-or-network
 * loading, with R.drawable.avatar passed as the fallback.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.graphics.Bitmap

import com.my.mail.R

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.push.NotificationAvatarLoader

class CallsLoadNotificationAvatarCommand protected constructor() : Command<Void?, Bitmap>(null) {

    /**
     * These three fields are lateinit and must be assigned before execution, or loadAvatar throws.
     */
    private lateinit var context: Context
    private lateinit var email: String
    private lateinit var avatarUrl: String

    override fun onExecute(executorSelector: ExecutorSelector): Bitmap = loadAvatar(executorSelector)

    override fun selectCodeExecutor(executorSelector: ExecutorSelector): CommandExecutor {
        @Suppress("UNCHECKED_CAST")
        return executorSelector.getSingleCommandExecutor("FILE_IO") as CommandExecutor
    }

    /**
     * Returns the avatar field of the loader's result.
     */
    protected fun loadAvatar(executorSelector: ExecutorSelector): Bitmap {
        return NotificationAvatarLoader(context, email, avatarUrl, false,
                NotificationAvatarLoader.LoadAvatarStrategy.FROM_CACHE_OR_NETWORK).load(R.drawable.avatar).avatar
    }
}
