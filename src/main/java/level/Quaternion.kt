/*
 * components is public and writable while toArray hands out a copy, so changes to that copy leave
 * the quaternion as it was.
 */
package level

/**
 * A rotation as x, y, z and the scalar part w, kept in that order in [components].
 */
class Quaternion(x: Float, y: Float, z: Float, w: Float) {
    @JvmField
    val components = floatArrayOf(x, y, z, w)

    fun toArray(): FloatArray = components.copyOf()

    companion object {
        /** No rotation. */
        @JvmField
        val DEFAULT = Quaternion(0f, 0f, 0f, 1f)
    }
}
