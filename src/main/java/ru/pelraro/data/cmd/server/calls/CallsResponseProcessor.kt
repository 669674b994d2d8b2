package ru.pelraro.data.cmd.server.calls

import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor

/**
 * The calls API answers with plain HTTP codes, which decide the command's status as they stand.
 */
open class CallsResponseProcessor(response: NetworkCommand.Response, delegate: NetworkCommand<*, *>.NetworkCommandBaseDelegate) :
    ResponseProcessor(response, delegate)
