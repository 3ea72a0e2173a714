/*
 * An immutable wrapper around one string. Equality and hash follow the string, and two tokens
 * holding null are equal.
 */
package util.token;

import java.util.Objects;

import java.util.Arrays;

import objects.ToStringHelper;

public final class ValueToken {
	public final String token;

	public ValueToken(String token) {
		super();
		this.token = token;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof ValueToken)) {
			return false;
		}

		ValueToken other = (ValueToken) obj;
		return Objects.equals(this.token, other.token);
	}

	@Override
	public final int hashCode() {
		// Arrays.hashCode over a single element gives 31 plus the token's hash. A null token
		// therefore hashes to 31.
		return Arrays.hashCode(new Object[] {this.token});
	}

	@Override
	public final String toString() {
		ToStringHelper helper = new ToStringHelper(this);
		// The token is printed under the label token.
		helper.add(this.token, "token");
		return helper.toString();
	}
}
