/*
 * Adapter that lists silent-auth accounts and tracks which row is selected. A click on a row moves
 * the selection and then reports the new position. A selection change refreshes only the old and
 * new rows with a SelectedChange payload, so only the highlight is redrawn. When app icons are
 * enabled, each row shows an icon chosen from the account's secondary-auth type, drawn into a
 * bitmap and kept in a cache shared by all holders. A fake mode fills an empty list with a single
 * placeholder user.
 */
package com.vk.auth.ui.fastlogin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.client.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.AuthExchangeUserControlView
import com.vk.auth.utils.AuthUtils
import com.vk.palette.VkThemeHelperBase
import com.vk.silentauth.SilentAuthInfo

internal class FastLoginUsersAdapter(
    private val defaultBorderColor: Int,
    private val clickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<FastLoginUsersAdapter.FastLoginViewHolder>() {

    private val users = mutableListOf<SilentAuthInfo>()
    var currentPosition = 0
        private set
    /**
     * Null when currentPosition is outside the list, for example while the list is empty.
     */
    val currentUser: SilentAuthInfo?
        get() = users.getOrNull(currentPosition)

    private var appIconsEnabled = false
    /**
     * Bitmaps are keyed by drawable resource id and shared by every holder; at most two are kept.
     */
    private val iconsCache = LruCache<Int, Bitmap>(2)

    companion object {
        // Placeholder row for fake mode; it is recognised later by identity, not by equality.
        private val fakeUser = SilentAuthInfo(0, "", "", 0L, "fake", null, null, null, "fake", null, null)
    }

    override fun getItemCount(): Int = users.size

    fun setAppIconsEnabled(enabled: Boolean) {
        // A change rebinds every row, so nothing is notified when the value stays the same.
        if (enabled != appIconsEnabled) {
            appIconsEnabled = enabled
            notifyDataSetChanged()
        }
    }

    fun setCurrentPosition(currentPosition: Int) {
        // A position of -1 means no row was selected, so there is no old row to refresh. Moving
        // from 0 to 2 refreshes row 0, then row 2.
        if (this.currentPosition != -1) {
            notifyItemChanged(this.currentPosition, Payload.SelectedChange)
        }
        this.currentPosition = currentPosition
        notifyItemChanged(currentPosition, Payload.SelectedChange)
    }

    fun setFakeModeEnabled(enabled: Boolean) {
        if (enabled) {
            // The placeholder is added only to an empty list, so real users are never replaced by
            // it.
            if (users.isEmpty()) {
                setUsers(listOf(fakeUser))
            }
        } else {
            // Only the exact placeholder instance is cleared; a real list is left untouched.
            if (users.getOrNull(0) === fakeUser) {
                setUsers(listOf())
            }
        }
    }

    /**
     * The items are copied into the adapter's own list. currentPosition is not reset, so if it now
     * points past the end, currentUser returns null.
     */
    fun setUsers(users: List<SilentAuthInfo>) {
        this.users.clear()
        this.users.addAll(users)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastLoginViewHolder {
        // A row click first moves the selection and then passes the new position to the outer
        // listener.
        return FastLoginViewHolder(parent, defaultBorderColor, iconsCache) { position ->
            setCurrentPosition(position)
            clickListener(currentPosition)
        }
    }

    override fun onBindViewHolder(holder: FastLoginViewHolder, position: Int) {
        // The highlight is shown only when there is more than one user, so a single account never
        // appears selected.
        holder.bind(users[position], position == currentPosition && users.size > 1, appIconsEnabled)
    }

    override fun onBindViewHolder(holder: FastLoginViewHolder, position: Int, payloads: MutableList<Any>) {
        // When the first payload is a selection change, only the highlight is updated; otherwise
        // super performs the full two-argument bind.
        if (payloads.getOrNull(0) is Payload.SelectedChange) {
            holder.setSelected(position == currentPosition && users.size > 1)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    sealed class Payload {
        object SelectedChange : Payload()
    }

    class FastLoginViewHolder(
        parent: ViewGroup,
        private val defaultBorderColor: Int,
        private val iconsCache: LruCache<Int, Bitmap>,
        onPositionClick: (position: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vk_fast_login_item, parent, false)) {

        private val controlView = itemView.findViewById<AuthExchangeUserControlView>(R.id.control_view)
        private val avatarController: AuthUiManager.ImageViewController = VkClientAuthLib.authUiManager.createAvatarImageViewController(parent.context, R.drawable.vk_user_placeholder_icon_64)

        init {
            controlView.setBorderSelectionColor(defaultBorderColor)
            controlView.setAvatarView(avatarController.imageView, AuthUtils.dp(0.5f), ContextCompat.getColor(parent.context, R.color.vk_fast_login_avatar_border))
            // The selected icon is cleared of its tint and background and centred, so the prebuilt
            // bitmap is shown unaltered.
            controlView.selectedIcon.imageTintList = null
            controlView.selectedIcon.background = null
            controlView.selectedIcon.scaleType = ImageView.ScaleType.CENTER
            controlView.clipChildren = false
            controlView.clipToPadding = false
            controlView.setSelectedIconBorderEnabled(false)

            itemView.setOnClickListener {
                // The holder's current adapter position is read at click time, so it matches the
                // data after any moves.
                onPositionClick(adapterPosition)
            }
        }

        fun bind(user: SilentAuthInfo, isSelected: Boolean, appIconsEnabled: Boolean) {
            avatarController.load(user.photo200?.let { Uri.parse(it) })
            setSelected(isSelected)
            if (appIconsEnabled) {
                // A secondary-auth value that maps to nothing falls back to the VK icon and the
                // default border colour.
                val secondaryAuth = VkSecondaryAuth.fromInt(user.secondaryAuth)
                val appIconRes = secondaryAuth?.appIcon24 ?: R.drawable.vk_app_icon_vk_24
                val borderColor = if (secondaryAuth == null) {
                    defaultBorderColor
                } else {
                    ContextCompat.getColor(itemView.context, secondaryAuth.backgroundColor)
                }

                val selectedIcon = controlView.selectedIcon
                val context = itemView.context
                // Builds the app icon with rounded corners, a shadow and a thin border; cached per resource
                (iconsCache.get(appIconRes) ?: run {
                    val drawable = BitmapFactory.decodeResource(context.resources, appIconRes)
                    val w = drawable.width.toFloat()
                    val h = drawable.height.toFloat()
                    val border = AuthUtils.dp(4f).toFloat()
                    val r = AuthUtils.dp(4f).toFloat()
                    // The bitmap adds a border inset on each side for the shadow; for instance a
                    // 72px icon with an 8px inset becomes 88px square.
                    val iconBitmap = Bitmap.createBitmap((w + border * 2).toInt(), (h + border * 2).toInt(), Bitmap.Config.ARGB_8888)

                    val canvas = Canvas(iconBitmap)
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    // The shadow is drawn by a first rounded rect and then switched off, so the
                    // image fill and the outline drawn later cast none.
                    paint.setShadowLayer(border, 0f, 0f, ContextCompat.getColor(context, R.color.vk_black_alpha8))
                    canvas.drawRoundRect(border, border, border + w, border + h, r, r, paint)
                    paint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
                    paint.shader = BitmapShader(drawable, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    canvas.save()
                    // A BitmapShader tiles from the canvas origin, so translating by the inset
                    // lines the image up with its rounded rect.
                    canvas.translate(border, border)
                    canvas.drawRoundRect(0f, 0f, w, h, r, r, paint)
                    canvas.restore()
                    paint.shader = null
                    // The same rect is stroked last to draw a thin outline over the image edge.
                    paint.style = Paint.Style.STROKE
                    paint.color = VkThemeHelperBase.resolveColor(context, R.attr.vk_image_border)
                    paint.strokeWidth = AuthUtils.dp(0.5f).toFloat()
                    canvas.drawRoundRect(border, border, border + w, border + h, r, r, paint)
                    iconsCache.put(appIconRes, iconBitmap)
                    iconBitmap
                }).also {
                    selectedIcon.setImageBitmap(it)
                }

                controlView.selectedIcon.visibility = View.VISIBLE
                // The selection border takes the service's background colour.
                controlView.setBorderSelectionColor(borderColor)
            } else {
                controlView.selectedIcon.visibility = View.GONE
                // Recycled holders may still hold an icon and colour from an earlier bind, so both
                // are reset here.
                controlView.setBorderSelectionColor(defaultBorderColor)
            }
        }

        /**
         * Called by both the full bind and the selection-only payload bind.
         */
        fun setSelected(selected: Boolean) {
            controlView.setSelectionVisible(selected)
        }
    }
}
