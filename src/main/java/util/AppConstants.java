package util; public class AppConstants { public static boolean isPremium; }
