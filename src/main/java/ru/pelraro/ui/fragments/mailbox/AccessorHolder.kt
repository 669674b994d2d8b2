/*
 * Exposes an accessor's availability, its id, its simple and interactor accessors, and a reset
 * call.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.ui.fragments.InteractorAccessor

interface AccessorHolder {
	val isAccessorAvailable : Boolean

	val accessorId: Int

	val simpleAccessor: SimpleAccessor

	val interactorAccessor: InteractorAccessor

	fun reset()
}
