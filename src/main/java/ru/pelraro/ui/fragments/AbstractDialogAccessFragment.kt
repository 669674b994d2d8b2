/*
 * Base for bottom-drawer dialog fragments that need the host activity's accessors and a presenter
 * factory. On attach it casts the activity to AccessorHolder and to the dialog result receiver. It
 * hands the simple accessor to both the accessor component and the processor state, and builds the
 * presenter factory from an interactor factory tied to this fragment. Detach clears the receiver
 * and accessor, destroy clears detachables, and lifecycle and component state are saved together.
 * Activity results become RequestCode values passed to handleRequestResult.
 */
package ru.pelraro.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import ru.pelraro.accessevent.AccessProcessorStateImpl
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.accessevent.ExtendedAccessorComponent
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl
import ru.pelraro.accessevent.LifecycleImpl
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.utils.CastUtils

abstract class AbstractDialogAccessFragment : BottomDrawerFragment(),
    AccessorComponentProvider,
    AccessStateVisitorAcceptor,
    AccessibilityErrorDelegateProvider {

    private val accessorComponentImpl = ExtendedAccessorComponentImpl(AbstractAccessFragmentCore::class.java)

    override val accessorComponent: ExtendedAccessorComponent
        get() = getAccessorComponentImpl()

    /**
     * Subclasses may override this to supply another component; the accessorComponent property and
     * every lifecycle call here go through it rather than the field.
     */
    open fun getAccessorComponentImpl(): ExtendedAccessorComponentImpl {
        return accessorComponentImpl
    }

    /**
     * Returns null when the host activity is not an AccessibilityErrorDelegateProvider.
     */
    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate? =
        (activity as? AccessibilityErrorDelegateProvider)?.getAccessibilityErrorDelegate()
    private val lifecycle = LifecycleImpl()
    private val processorState = AccessProcessorStateImpl()
    private var resultReceiver: ResultReceiverDialog.DialogResultReceiver? = null

    /**
     * Set in onAttach; reading it before attach throws because it is lateinit.
     */
    protected lateinit var presenterFactory: PresenterFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.onCreate(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The accessor is looked up separately for the component and the processor state, each
        // time through the AccessorHolder cast.
        getAccessorComponentImpl().setAccessor(findAccessor(activity))
        processorState.onAccessorSet(findAccessor(activity))
        resultReceiver = findResultReceiver(activity)
        // The interactor factory is built from this fragment's interactor obtainers and the host's
        // InteractorAccessor, then wrapped by the presenter factory.
        presenterFactory = PresenterFactoryCreator.create(
            requireActivity(),
            InteractorFactoryCreator.create(requireActivity(), InteractorObtainers.forFragment(this), findInteractorAccessor(activity))
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fills the receiver again only if it is still null at this point.
        if (resultReceiver == null) {
            resultReceiver = findResultReceiver(requireActivity())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val code = RequestCode.from(requestCode)
        handleRequestResult(code, resultCode, data)
    }

    open fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {}

    private fun findResultReceiver(activity: Activity): ResultReceiverDialog.DialogResultReceiver = castResultReceiver(activity)

    private fun findAccessor(activity: Activity): SimpleAccessor = castAccessorHolder(activity).simpleAccessor

    private fun findInteractorAccessor(activity: Activity): InteractorAccessor =
        castAccessorHolder(activity).interactorAccessor

    private fun castResultReceiver(activity: Activity): ResultReceiverDialog.DialogResultReceiver =
        CastUtils.checkedCastTo(activity, ResultReceiverDialog.DialogResultReceiver::class.java)
    private fun castAccessorHolder(activity: Activity): AccessorHolder =
        CastUtils.checkedCastTo(activity, AccessorHolder::class.java)

    override fun onDetach() {
        // Clears in the reverse order of onAttach: receiver, processor state, then component
        // accessor.
        super.onDetach()
        resultReceiver = null
        processorState.onAccessorCleared()
        getAccessorComponentImpl().clearAccessor()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.onDestroy()
        // Detachables are cleared on destroy only; detach leaves them in place.
        getAccessorComponentImpl().clearDetachables()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycle.onSaveInstanceState(outState)
        // Lifecycle state is written before the component state into the same bundle.
        getAccessorComponentImpl().saveState(outState)
    }

    override fun acceptVisitor(visitor: AccessStateVisitorAcceptor.Visitor) {
        // The processor state sees the visitor before the accessor component does.
        processorState.onVisitorAccepted(visitor)
        getAccessorComponentImpl().acceptVisitor(visitor)
    }
}
