package ru.pelraro.data.cmd.server.calls

/**
 * The room actions the calls server sends (the "command" of each entry of "commands").
 */
enum class ActionsTypes(private val actionName: String) {
    ACCEPT_CALL("accept_call"),
    ADD_PARTICIPANT("add_participant"),
    CALL("call");

    fun getActionName(): String = actionName
}
