package com.ixdevo.mach.android.util;

import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs one server command off the main thread: calls the public method named methodName on
 * target (usually the Device) with args, then sends the handler a message whose obj is the
 * returned ApiResult, tagged with the method name and carrying the args. A method that cannot be
 * found or that throws gives an ApiResult with code -999 and the exception.
 */
public class ReflectInvokeThread extends Thread {

	final Object target;
	final Handler handler;
	final String methodName;
	final Object[] args;

	public ReflectInvokeThread(Object target, Handler handler, String methodName, Object... args) {
		this.target = target;
		this.handler = handler;
		this.methodName = methodName;
		this.args = args == null ? new Object[] { null } : args;
	}

	@Override
	public void run() {
		ApiResult result;
		try {
			Object value = invoke(target, methodName, args);
			result = value instanceof ApiResult ? (ApiResult) value : new ApiResult(0);
		} catch (Exception e) {
			LogUtil2.logInfo("ReflectInvokeThread", methodName + ": " + e);
			result = new ApiResult(-999, e);
		}
		result.setTag(methodName).setArgs(args);
		handler.obtainMessage(0, result).sendToTarget();
	}

	/**
	 * Calls the public method of target named name whose parameters take args (null fits any
	 * object parameter, a boxed value fits its primitive). The method's own exception is thrown
	 * unwrapped.
	 */
	static Object invoke(Object target, String name, Object[] args) throws Exception {
		Method method = findMethod(target.getClass(), name, args);
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw e;
		}
	}

	private static Method findMethod(Class<?> type, String name, Object[] args) throws NoSuchMethodException {
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
				return m;
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name + " for " + args.length + " argument(s)");
	}

	private static boolean fits(Class<?>[] params, Object[] args) {
		if (params.length != args.length) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			Class<?> p = params[i].isPrimitive() ? box(params[i]) : params[i];
			if (args[i] == null ? params[i].isPrimitive() : !p.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(Class<?> primitive) {
		if (primitive == int.class) return Integer.class;
		if (primitive == long.class) return Long.class;
		if (primitive == boolean.class) return Boolean.class;
		if (primitive == double.class) return Double.class;
		if (primitive == float.class) return Float.class;
		if (primitive == short.class) return Short.class;
		if (primitive == byte.class) return Byte.class;
		return Character.class;
	}
}
