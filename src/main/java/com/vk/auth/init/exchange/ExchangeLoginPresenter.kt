/*
 * Lists stored accounts for login by exchange token and logs in with the one the user picks.
 * attachView fills `users` from the users store, starts a profile refresh for each user and asks
 * once for a predicted country, which the terms and privacy links use. The selection lives in
 * `selectedUserId`. loadDependencies rebuilds the list and recomputes the selected index after a
 * delete, an invalid token or a login attempt on a user who is no longer listed.
 * `notificationsCounts` keeps the counts from the refreshes so that a later reload still shows
 * them.
 */
package com.vk.auth.init.exchange

import android.util.SparseIntArray

import com.vk.auth.AuthHelper
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.utils.AuthUtils
import com.vk.superapp.core.api.models.AuthAnswer

internal open class ExchangeLoginPresenter(
    var selectedUserId: Int?
) : BaseAuthPresenter<ExchangeLoginView>(), TermsPresenter {

    private var predictedCountry: Country? = null

    private var users = arrayListOf<UserItem>()
    /**
     * Keyed by userId and filled by fetchUserInfo; loadDependencies reads it with -1 for users not
     * refreshed yet.
     */
    private val notificationsCounts = SparseIntArray()

    override var termsAreConfirmed: Boolean = true

    private fun loadDependencies() {
        // The index in the list as it was before the reload is the fallback for a selected user who
        // is gone from the new list. It is 0 when no user is selected or the id was not listed.
        var selectedPosition = selectedUserId?.let { selectedUserId ->
            users.find { it.userId == selectedUserId }?.let { users.indexOf(it) }
        } ?: 0

        users.clear()
        users.addAll(usersStore.loadUsersSync(appContext).map { user ->
            UserItem(
                userId = user.userId,
                exchangeToken = user.exchangeToken,
                name = user.name,
                avatar = user.avatar,
                notificationsCount = notificationsCounts.get(user.userId, -1)
            )
        })
        // A selected user still listed keeps the selection at their index in the new list.
        users.indexOfFirst { it.userId == selectedUserId }.let { if (it >= 0) selectedPosition = it }

        if (users.isNotEmpty()) {
            // The clamp handles deleting the last row: with the old index 3 and 3 users left, 3 >=
            // 3, so the selection becomes index 2.
            if (selectedPosition >= users.size) {
                selectedPosition = users.lastIndex
            }
            // Re-synced so that a later continue click logs in the user the view shows as
            // selected.
            selectedUserId = users[selectedPosition].userId
            view?.showUsers(users, selectedPosition)
        } else {
            // With no stored users the view gets no list, and the landing screen opens on the main
            // thread after 10 ms.
            AuthUtils.runOnMainThread(Runnable {
                authRouter.openLanding()
            }, 10L)
        }
    }

    override val authScreen = AuthStatSender.Screen.EXCHANGE_LOGIN

    override fun attachView(view: ExchangeLoginView) {
        super.attachView(view)

        // The list must load before the loop, which iterates it; refresh results arrive later and
        // reach the view through updateUser.
        loadDependencies()
        users.forEach {
            fetchUserInfo(it.userId, it.exchangeToken)
        }
        // Requested at most once per presenter; errors are ignored and the links then use
        // Country.DEFAULT.
        if (predictedCountry == null) {
            authModel.predictCountry()
                .subscribe(
                    {
                        predictedCountry = it
                    },
                    {}
                )
                .let(::disposeOnDestroy)
        }
    }

    fun onDeleteUserClick(user: UserItem) {
        usersStore.delete(appContext, user.userId)
        loadDependencies()
    }

    fun onUserSelected(userId: Int) {
        // A second tap on the already selected user logs in with it
        if (userId == selectedUserId) {
            loginWithSelectedUser(AuthStatSender.Element.AVATAR_BUTTON)
        }
        // Assigned after the check, so the check compares against the previous selection and a
        // first tap only selects.
        selectedUserId = userId
    }

    fun onContinueClick() {
        loginWithSelectedUser(AuthStatSender.Element.CONTINUE_BUTTON)
    }

    open fun onUseAnotherAccountCLick() {
        authRouter.openEnterLoginPassword(true)
        statSender.onClick(
            authScreen = authScreen,
            status = AuthStatSender.Status.EXCHANGE_LOGIN,
            element = AuthStatSender.Element.LOGIN_BUTTON
        )
    }

    fun onSignUpClick() {
        signUpStrategy.startRegistration()
        statSender.onClick(
            authScreen = authScreen,
            status = AuthStatSender.Status.EXCHANGE_LOGIN,
            element = AuthStatSender.Element.SIGN_UP_BUTTON
        )
    }

    private fun loginWithSelectedUser(clickElement: AuthStatSender.Element) {
        val user = users.find { it.userId == selectedUserId }
        // A null or stale selection matches no user; reloading picks a valid selection or opens
        // the landing screen instead of logging in.
        if (user == null) {
            loadDependencies()
            return
        }
        // The `!!` holds because `user` was found by comparing against this same non-null id.
        AuthHelper.auth(appContext, authModel, user.exchangeToken, selectedUserId!!, usersStore).run()
        statSender.onClick(
            authScreen = authScreen,
            status = AuthStatSender.Status.EXCHANGE_LOGIN,
            element = clickElement
        )
    }

    override fun onTermsLinkClick() {
        authRouter.openUrl(authModel.getTermsLink((predictedCountry ?: Country.DEFAULT).isoCode))
    }

    override fun onPrivacyLinkCLick() {
        authRouter.openUrl(authModel.getPrivacyLink((predictedCountry ?: Country.DEFAULT).isoCode))
    }

    /**
     * After the base handling, the list is reloaded from the store so the view shows what the
     * store now holds.
     */
    override fun onInvalidExchangeToken(authAnswer: AuthAnswer) {
        super.onInvalidExchangeToken(authAnswer)
        loadDependencies()
    }

    private fun fetchUserInfo(userId: Int, newExchangeToken: String) {
        authModel.getExchangeTokenInfo(GetExchangeTokenInfoCommand(newExchangeToken, authModel.clientId, authModel.clientSecret))
            .subscribe(
                {
                    // On success the store gets the fresh name and avatar; errors are ignored. The
                    // presenter's own `users` entries change only on the next loadDependencies.
                    usersStore.update(appContext, userId,
                        name = it.profileInfo.firstName,
                        avatar = it.profileInfo.avatar,
                        exchangeToken = newExchangeToken
                    )
                    // Cached here so that the next reload carries the count into the rebuilt
                    // items.
                    notificationsCounts.put(userId, it.notificationsCount)
                    view?.updateUser(
                        UserItem(
                            userId = userId,
                            exchangeToken = newExchangeToken,
                            name = it.profileInfo.firstName,
                            avatar = it.profileInfo.avatar,
                            notificationsCount = it.notificationsCount
                        )
                    )
                },
                {}
            )
            .let(::disposeOnDestroy)
    }
}
