package kotlin.y

class c_2(start: Int, endInclusive: Int) : a_2(start, endInclusive, 1) {
    fun o(): Int? = a()
    fun n(): Int? = b()

    /**
     * Any range with start above end is empty, e.g. 1..0.
     */
    override fun isEmpty(): Boolean = a() > b()

    override fun equals(other: Any?): Boolean = other is c_2 && (isEmpty() && other.isEmpty() ||
        a() == other.a() && b() == other.b())

    /**
     * Every empty range hashes to -1, which matches equals treating all empty ranges as equal.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * a() + b()

    override fun toString(): String = "${a()}..${b()}"

    companion object {
        private val h: c_2 = c_2(1, 0)

        fun a(): c_2 = h
    }
}
