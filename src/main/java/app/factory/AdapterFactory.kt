/*
 * Creates objects by simple class name through reflection. findClass resolves the name to a class,
 * then create walks its public constructors and calls the first one whose parameters accept the
 * given arguments by count and type. The aliases and wrapper functions all lead to this one object
 * and the same create path, so Java callers can reach it under several names. The lookup table and
 * package list are fixed when the object loads and are never changed.
 */
package app.factory

import java.lang.reflect.Constructor

/**
 * Builds presenters and adapters by simple class name, so a project layer can replace a base class by giving its own
 * class the same simple name. Names are looked up first in the table of classes that live outside the usual packages,
 * then in the workarea packages (which override the base app), then in the base app packages.
 */
object AdapterFactory {

    /**
     * Each alias is the singleton itself, exposed as a static field so Java code can reach it.
     */
    @JvmField val instance: AdapterFactory = this
    @JvmField val factory: AdapterFactory = this
    @JvmField val adapter: AdapterFactory = this
    @JvmField val adapters: AdapterFactory = this
    @JvmField val adapterFactory: AdapterFactory = this
    @JvmField val presenter: AdapterFactory = this
    @JvmField val presenters: AdapterFactory = this
    @JvmField val presenterFactory: AdapterFactory = this

    /**
     * Explicit full names take priority over the package search. The key MainTabAdapter maps to a
     * class with a different simple name, and ParentOuAdapterOld maps to a class whose own simple
     * name is ParentOuAdapter.
     */
    private val classNames = mapOf(
        "ChooseChatGroupAdapter" to "com.quaralia.app.widget.chooseperson.adapter.ChooseChatGroupAdapter",
        "ChooseGroupAdapter" to "com.quaralia.app.widget.chooseperson.adapter.ChooseGroupAdapter",
        "ChooseGroupModulePresenter" to "com.quaralia.app.widget.chooseperson.presenter.ChooseGroupModulePresenter",
        "ChooseMainModulePresenter" to "com.quaralia.app.widget.chooseperson.presenter.ChooseMainModulePresenter",
        "ChoosePersonAdapter" to "com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter",
        "ChoosePersonModulePresenter" to "com.quaralia.app.widget.chooseperson.presenter.ChoosePersonModulePresenter",
        "GuideAdapter" to "com.quaralia.app.v820.openbox.guide.GuideAdapter",
        "GuidePresenter" to "com.quaralia.app.v820.openbox.guide.GuidePresenter",
        "LanguageSettingAdapter" to "com.quaralia.workplatform.setting.adapter.LanguageSettingAdapter",
        "MainTabAdapter" to "com.quaralia.workarea.project.adapter.QHMainTabAdapter",
        "NotificationSettingPresenter" to "lib.core.app.contract.NotificationSettingPresenter",
        "ParentOuAdapter" to "com.quaralia.app.widget.chooseperson.adapter.ParentOuAdapter",
        "PartInfoAdapter" to "com.quaralia.app.v820.main.usercenter.setting.login_setting.PartInfoAdapter",
        "SetPasswordPresenter" to "com.quaralia.app.v820.main.set_password.SetPasswordPresenter",
        "SwipeMessageListAdapter" to "com.quaralia.app.v820.main.message.SwipeMessageListAdapter",
        "RefactorMessageTopAdapter" to "com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageTopAdapter",
        // contacts tab
        "NewContactPresenter" to "com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter",
        "DimensionAdapter" to "com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter",
        "CommonContactPresenter" to "com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter",
        "CommonContactAdapter" to "com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter",
        "ContactMineGroupCommonPresenter" to "com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonPresenter",
        "ContactMineGroupCommonAdapter" to "com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonAdapter",
        "ParentOuAdapterOld" to "com.quaralia.app.adapter.ParentOuAdapter"
    )

    /**
     * Order matters: a class found in an earlier package hides one with the same simple name in a
     * later package. For example, a class in the first entry shadows a same-named class in the
     * third.
     */
    private val packages = listOf(
        "com.quaralia.workarea.project.presenter",
        "com.quaralia.workarea.project.adapter",
        "com.quaralia.app.presenter",
        "com.quaralia.app.adapter"
    )

    @JvmStatic
    fun <T> create(name: String, vararg args: Any?): T {
        val clazz = findClass(name)
        // Takes the first public constructor that accepts the arguments. Reflection returns
        // constructors in no set order, so when two overloads both accept, which one runs is not
        // fixed.
        for (constructor in clazz.constructors) {
            if (accepts(constructor, args)) {
                @Suppress("UNCHECKED_CAST")
                return constructor.newInstance(*args) as T
            }
        }
        // No public constructor matched by count and type; the message gives the fully qualified
        // class name.
        throw IllegalArgumentException("No constructor of ${clazz.name} takes the given arguments")
    }

    @JvmStatic
    fun <T> createAdapter(name: String, vararg args: Any?): T = create(name, *args)

    @JvmStatic
    fun <T> createPresenter(name: String, vararg args: Any?): T = create(name, *args)

    @JvmStatic
    fun <T> newInstance(name: String, vararg args: Any?): T = create(name, *args)

    private fun findClass(name: String): Class<*> {
        // A table hit is loaded directly and never retried in the packages, so a listed class that
        // is missing surfaces as ClassNotFoundException.
        classNames[name]?.let { return Class.forName(it) }
        for (pkg in packages) {
            try {
                return Class.forName("$pkg.$name")
            } catch (e: ClassNotFoundException) {
                // try the next layer
            }
        }
        throw IllegalArgumentException("No class named $name")
    }

    private fun accepts(constructor: Constructor<*>, args: Array<out Any?>): Boolean {
        val types = constructor.parameterTypes
        if (types.size != args.size) return false
        for (i in types.indices) {
            // A null argument fits any reference parameter but never a primitive one, since null
            // cannot be unboxed.
            val arg = args[i] ?: if (types[i].isPrimitive) return false else continue
            // Primitive parameters are checked against their wrapper class because varargs arrive
            // boxed. An Int 3 matches an int parameter, but a Long never matches an int, since
            // arguments are matched, not converted.
            if (!box(types[i]).isInstance(arg)) return false
        }
        return true
    }

    /**
     * Maps the primitive types int, boolean, long, double and float to their wrapper classes;
     * every other type is returned unchanged.
     */
    private fun box(type: Class<*>): Class<*> = if (!type.isPrimitive) type else when (type) {
        Integer.TYPE -> Integer::class.java
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Double.TYPE -> java.lang.Double::class.java
        java.lang.Float.TYPE -> java.lang.Float::class.java
        else -> type
    }
}
